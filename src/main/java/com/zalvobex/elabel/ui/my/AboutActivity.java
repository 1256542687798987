/*
 * Shows the app name and version, opens the dialer for the service number, and runs the update
 * flow. A click on the check row asks the presenter for the latest version, and onResult compares
 * its code with the installed one; a newer version opens a confirm dialog. Confirming starts the
 * download through the presenter with this activity as DownloadCallback. The progress, completion
 * and failure callbacks then drive the progress dialog, and completion hands the saved file to the
 * installer.
 */
package com.zalvobex.elabel.ui.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseActivity;
import com.zalvobex.elabel.bean.VerInfo;
import com.zalvobex.elabel.dialog.DownloadDialog;
import com.zalvobex.elabel.dialog.HintDialog;
import com.zalvobex.elabel.data.api.download.DownloadCallback;
import com.zalvobex.elabel.ui.main.contract.MainPresenter;
import com.zalvobex.elabel.ui.main.contract.MainView;
import com.zalvobex.elabel.util.CommonUtils;

public class AboutActivity extends BaseActivity<MainPresenter> implements MainView, DownloadCallback {
    @BindView(R.id.tv_ver)
    TextView tvVer;
    @BindView(R.id.tv_update)
    TextView tvUpdate;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    private HintDialog confirmDialog;

    private DownloadDialog progressDialog;
    /** The address of the newest version found, read when the user confirms. */
    private String apkUrl;

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    public void onResult(int what, Object object, boolean success) {
        // 10: version check result
        if (what == 10 && success) {
            VerInfo verInfo = (VerInfo) object;
            // Integer version codes are compared, not names: a server version of 12 against an
            // installed 11 offers the update, while 11 against 11 only shows the already-latest
            // message.
            if (verInfo.version > CommonUtils.getVersionCode(this))
                showUpdateDialog(verInfo.url);
            else
                showError("当前已经是最新版本");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The label reads as the app name, two spaces, then the version name.
        String desc = getText(R.string.app_name).toString() + "  " + CommonUtils.getVersionName(AboutActivity.this);
        tvVer.setText(desc);
    }

    @OnClick({R.id.ib_back, R.id.re_check_update, R.id.re_server_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.re_server_phone:
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL with a tel: URI opens the dialer with the number from tvPhone filled
                // in, and the user still places the call.
                Uri data = Uri.parse("tel:" + tvPhone.getText().toString());
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.re_check_update:
                presenter.checkVersion(true);
                break;
        }
    }

    private void showUpdateDialog(String url) {
        // The address is stored in a field rather than captured, because the confirm listener
        // below is created only on the first call and must read the address from the latest check
        // when clicked.
        apkUrl = url;
        if (confirmDialog == null) {
            confirmDialog = new HintDialog(this);
            confirmDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                    // downloadApk returns a file path that the progress dialog keeps for its stop
                    // button; progress and the result then arrive through this activity's
                    // DownloadCallback methods.
                    showProgressDialog(presenter.downloadApk(apkUrl, AboutActivity.this));
                }
            });
        }
        confirmDialog.setMessage("检测到新版本，是否升级！");
        if (!confirmDialog.isShowing())
            confirmDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed here, before super, so neither outlives the activity window.
        if (confirmDialog != null) confirmDialog.dismiss();
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onProgress(int progress) {
        progressDialog.setProgress(100, progress);
    }

    @Override
    public void onMessage(String path) {
        progressDialog.dismiss();
        // onMessage carries the path of the finished download, which goes straight to the
        // installer.
        CommonUtils.installApk(this, path);
    }

    @Override
    public void onFailure(String error) {
        progressDialog.dismiss();
        showError(error);
    }

    private void showProgressDialog(String path) {
        if (progressDialog == null) {
            progressDialog = new DownloadDialog(this);
            progressDialog.setStopListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressDialog.dismiss();
                    // Stopping closes the dialog and asks the presenter to delete the file at
                    // path.
                    presenter.removeFile(path);
                }
            });
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
}
