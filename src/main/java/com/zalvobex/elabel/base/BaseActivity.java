/*
 * Base for portrait MVP activities. onCreate sets the layout, binds views with ButterKnife and
 * creates the presenter and attaches it to this view. It then styles the status bar and calls
 * initView and then initData. onStart and onStop are passed on to the presenter. onDestroy closes
 * the loading dialog, unbinds the views and destroys the presenter. One loading dialog is built
 * lazily and reused, and the back key closes it and unsubscribes the presenter. An expired token
 * sends the user to the login screen.
 */
package com.zalvobex.elabel.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaeger.statusbarutil.StatusBarUtil;
import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.mvp.BaseView;
import com.zalvobex.elabel.base.mvp.BasePresenter;
import com.zalvobex.elabel.dialog.LoadingDialog;
import com.zalvobex.elabel.ui.login.LoginActivity;
import com.zalvobex.elabel.util.CommonUtils;

public abstract class BaseActivity<P extends BasePresenter> extends PermissionActivity implements BaseView {

    protected Unbinder unbinder;
    protected P presenter;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is fixed before super.onCreate, so the window is created already in
        // portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        // A subclass returning 0 gets no content view from here, and the ButterKnife binding that
        // follows then has no inflated layout to search.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // Binding must follow setContentView, because ButterKnife looks views up in the layout
        // that is already set.
        unbinder = ButterKnife.bind(this);
        // Any exception from createPresenter or attachView is swallowed. If createPresenter
        // returns null, attachView throws on null, that is caught, and presenter stays null, so
        // later lifecycle methods check for null.
        try {
            presenter = createPresenter();
            getPresenter().attachView(this);
        } catch (Exception e) {

        }
        initStatusBar();
        initView(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        // Dismissing the dialog first means no loading dialog is left showing once the activity is
        // destroyed.
        onComplete();
        unbinder.unbind();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        super.onDestroy();
    }

    /**
     * 获取布局文件
     *
     * @return 布局id
     */
    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 创建 Presenter
     */
    protected abstract P createPresenter();

    /**
     * 返回 Presenter
     */
    public P getPresenter() {
        return presenter;
    }

    /**
     * 初始化(设置)状态栏
     */
    protected void initStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.status_bar_color), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The presenter may be null when creating it failed.
        if (getPresenter() != null)
            getPresenter().onStart();
    }

    @Override
    protected void onStop() {
        if (presenter != null) {
            presenter.onStop();
        }
        super.onStop();
    }

    /**
     * 设置加载框是否能够取消
     *
     * @param cancel
     */
    public void setLoadingCancelable(boolean cancel) {
        // This has an effect only once showLoadingDialog has built the dialog, since the flag is
        // not stored for later.
        if (loadingDialog != null)
            loadingDialog.setCancelable(cancel);
    }

    /**
     * 显示加载框, 按返回键时关闭弹窗并取消订阅
     */
    public void showLoadingDialog(String content) {
        // The dialog and its key listener are created once. Later calls reuse the same instance
        // and only change its message.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    if (i == KeyEvent.KEYCODE_BACK) {
                        dialogInterface.dismiss();//解除Loading弹窗
                        //取消订阅
                        if (presenter != null) {
                            presenter.unsubscribe();    //解除订阅
                        }
                        // Returning true consumes the back key, so the activity does not also
                        // handle it and close.
                        return true;
                    }
                    return false;
                }
            });
        }
        loadingDialog.setMessage(content);
        // A second call while the dialog is showing only updates the text, without showing it
        // again.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void startIntent(android.content.Intent intent) {
        startActivity(intent);
    }

    @Override
    public void showError(String errorMsg) {
        CommonUtils.showToast(this, errorMsg);
    }

    @Override
    public void onComplete() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showToastRes(int msgRes) {
        CommonUtils.showToastRes(this, msgRes);
    }

    @Override
    public void showLoading() {
        showLoadingDialog("正在加载...");
    }


    @Override
    public void onTokenExpired() {
        showError("登录已失效,请重新登录!");
        Intent intent = new Intent(this, LoginActivity.class);
        // With CLEAR_TOP, if LoginActivity is already in the task, every activity above it is
        // removed. This activity is also finished so it cannot be returned to.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
