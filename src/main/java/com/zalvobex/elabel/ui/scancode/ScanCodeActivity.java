/*
 * Runs a camera QR scan for a device and hands any accepted code to DeviceAddActivity, whose OK
 * result is then passed back to this page's caller. Camera work follows the lifecycle: onResume
 * calls cameraTask, which either requests the camera permission or starts the camera, and onPause
 * stops the camera. An image picked from the gallery reaches the same onScanResult callback. The
 * scanningImage flag makes cameraTask call only startPreview on the next resume, so live scanning
 * does not start while that picture is decoding. Request code 1 (add page), 2 (image picker) and
 * the settings code each get their own branch in onActivityResult.
 */
package com.zalvobex.elabel.ui.scancode;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseActivity;
import com.zalvobex.elabel.base.PresenterFactory;
import com.zalvobex.elabel.base.mvp.BaseView;
import com.zalvobex.elabel.util.CommonUtils;
import com.zalvobex.elabel.util.UriUtils;
import com.zalvobex.elabel.ui.my.DeviceAddActivity;
import com.zalvobex.scancode.zxing.ZXingView;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import scan.code.core.view.delegate.ZXingDelegate;

/**
 * 扫描二维码页面
 */

public class ScanCodeActivity extends BaseActivity<PresenterFactory> implements BaseView, ZXingDelegate {

    @BindView(R.id.zxingview)
    ZXingView zxingview;
    @BindView(R.id.bt_open_light)
    Button btOpenLight;

    /**
     * Set when a gallery image is handed to the decoder and cleared on every scan result.
     * onActivityResult runs before onResume, so the flag is already set when cameraTask runs on
     * return from the picker.
     */
    private boolean scanningImage = false;

    @Override
    protected PresenterFactory createPresenter() {
        return new PresenterFactory();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_code;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        zxingview.setDelegate(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Called back by zxingview both for camera frames and for decodeImage. The camera is stopped
     * before either branch runs.
     */
    @Override
    public void onScanResult(String result) {
        CommonUtils.log("scan result:" + result);
        onComplete();
        zxingview.stopCamera();
        // Only a non-empty result longer than 9 characters counts as a device code. A 10-character
        // string opens the add page, while an empty or 9-character result shows the error and
        // scanning starts again.
        if (!TextUtils.isEmpty(result) && result.length() > 9) {
            // A decoded image is done with, so coming back from the add page scans frames again.
            scanningImage = false;
            zxingview.stopScan();
            // Request code 1 ties the add page's result back to this page in onActivityResult.
            Intent intent = new Intent(this, DeviceAddActivity.class);
            intent.putExtra("data", result);
            startActivityForResult(intent, 1);
        } else {
            showError("请扫描正确的打印机二维码");
            scanningImage = false;
            zxingview.startScan();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the app settings screen: permission is checked again. Without it the page closes as
        // cancelled.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            if (hasCameraPermission())
                cameraTask();
            else {
                showError("权限申请失败,无法使用扫码功能");
                setResult(RESULT_CANCELED);
                finish();
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // Set even when data is null, so the next cameraTask calls startPreview instead of
                // starting the camera and the scan.
                scanningImage = true;
                if (data != null) {
                    Uri selectedImage = data.getData();
                    String picturePath = UriUtils.getFilePath(this, selectedImage);
                    zxingview.decodeImage(picturePath);
                    showLoadingDialog("正在扫描图片...");
                    // Made non-cancelable so back cannot dismiss the dialog while the image is
                    // decoding.
                    setLoadingCancelable(false);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCameraOpenFailed() {
        // Reports and closes only when the permission is held. Without it nothing happens here,
        // and cameraTask's request path covers the missing permission.
        if (hasCameraPermission()) {
            showError("摄像头打开失败,请稍候重试");
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        zxingview.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing the camera on pause pairs with cameraTask in onResume, so each return to the
        // page reopens it.
        zxingview.stopCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraTask();
    }

    /**
     * 打开相册扫描
     */
    private void openImagePicker() {
        // ACTION_PICK with an image MIME type. Request code 2 routes the chosen Uri to the decode
        // branch of onActivityResult.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    /**
     * 是否还有摄像头权限
     */
    private boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA);
    }

    /**
     * EasyPermissions calls this again once request code 112 is granted, so this code must match
     * the one passed to requestPermissions below.
     */
    @AfterPermissionGranted(112)
    public void cameraTask() {
        if (hasCameraPermission()) {
            if (!scanningImage) {
                zxingview.startCamera();
                zxingview.startScan();//开启扫码
            } else
                zxingview.startPreview();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.perm_camera),
                    112, Manifest.permission.CAMERA);
        }
    }

    @OnClick({R.id.ib_back, R.id.bt_open_light, R.id.bt_input_code, R.id.bt_scan_image})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                onBackPressed();
                break;
            case R.id.bt_open_light:
                // toggleFlashlight returns the new state, so the label and top icon follow the
                // lamp instead of a separate local flag.
                boolean open = zxingview.toggleFlashlight();
                btOpenLight.setText(open ? "关闭手电筒" : "打开手电筒");
                btOpenLight.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this,
                        open ? R.mipmap.icon_open_light : R.mipmap.icon_close_light), null, null);
                break;
            case R.id.bt_input_code:
                // Manual entry opens the add page with no data extra but the same request code 1,
                // so its OK result also closes this page.
                startActivityForResult(new Intent(ScanCodeActivity.this, DeviceAddActivity.class), 1);
                break;
            case R.id.bt_scan_image:
                openImagePicker();
                break;
            default:
                break;
        }
    }

}
