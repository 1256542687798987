/*
 * Passes runtime permission results to EasyPermissions, which calls back this activity's
 * onPermissionsGranted or onPermissionsDenied. On any denial it opens EasyPermissions' app
 * settings dialog with the app's title and rationale strings. Granting does nothing here.
 */
package com.zalvobex.elabel.base;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvobex.elabel.R;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class PermissionActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions sorts the results into granted and denied lists and calls the matching
        // callbacks on this object.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The dialog is shown for every denied request, whatever the requestCode, and lets the
        // user open the system app settings.
        AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
        builder.setTitle(R.string.perm_title);
        builder.setRationale(R.string.perm_content);
        builder.build().show();
    }
}
