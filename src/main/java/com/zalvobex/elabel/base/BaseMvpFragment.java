/*
 * Fragment version of the MVP base, built on LazyFragment. onCreateView inflates and binds the
 * layout and creates the presenter, which may be null, swallowing any exception from attachView.
 * It then calls initView, marks the view as created and makes a first lazyLoad(false) call.
 * onDestroyView tears this down again. Loading dialog, error toast and token-expiry handling
 * mirror the activity base, but use the hosting activity.
 */
package com.zalvobex.elabel.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalvobex.elabel.base.mvp.BaseView;
import com.zalvobex.elabel.base.mvp.BasePresenter;
import com.zalvobex.elabel.dialog.LoadingDialog;
import com.zalvobex.elabel.ui.login.LoginActivity;
import com.zalvobex.elabel.util.CommonUtils;

public abstract class BaseMvpFragment<P extends BasePresenter> extends LazyFragment implements BaseView {

    protected P presenter;
    protected Unbinder unbinder;
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false: the container only supplies layout parameters, and the fragment
        // framework adds the view itself.
        View v = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, v);
        presenter = createPresenter();
        if (presenter != null) {
            try {
                presenter.attachView(this);
            } catch (Exception e) {

            }
        }
        initView(v, savedInstanceState);
        // The flag is set before lazyLoad, so an override that checks isViewCreated sees the view
        // as ready.
        isViewCreated = true;
        lazyLoad(false);
        return v;
    }

    /**
     * 获取布局文件
     *
     * @return 布局id
     */
    protected abstract int getLayoutId();

    /**
     * init views
     */
    protected abstract void initView(final View rootView, Bundle savedInstanceState);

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

    @Override
    public void onDestroyView() {
        // Teardown order is dialog, bindings, then presenter. super.onDestroyView runs last and
        // saves the fragment state.
        onComplete();
        unbinder.unbind();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        super.onDestroyView();
    }

    /**
     * 结束所在的 Activity
     */
    public void finishActivity() {
        // Requires the fragment to be attached, because getActivity() is dereferenced directly.
        getActivity().finish();
    }

    /**
     * The default does nothing. It is called from onCreateView and from LazyFragment.onVisible
     * when the fragment becomes visible, so overrides may run more than once.
     */
    @Override
    public void lazyLoad(boolean isRefresh) {

    }

    /**
     * 显示加载框, 按返回键时关闭弹窗并取消订阅
     */
    public void showLoadingDialog(String content) {
        if (loadingDialog == null) {
            // The dialog is built on the hosting activity, so the fragment must be attached when
            // this is first called.
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    if (i == KeyEvent.KEYCODE_BACK) {
                        dialogInterface.dismiss();//解除Loading弹窗
                        //取消订阅
                        if (presenter != null) {
                            presenter.unsubscribe();    //解除订阅
                        }
                        // Consuming the back key keeps the hosting activity from also handling it.
                        return true;
                    }
                    return false;
                }
            });
        }
        loadingDialog.setMessage(content);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void startIntent(android.content.Intent intent) {
        startActivity(intent);
    }

    @Override
    public void showError(String errorMsg) {
        CommonUtils.showToast(getContext(), errorMsg);
    }

    @Override
    public void onComplete() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog("正在加载...");
    }

    @Override
    public void onTokenExpired() {
        showError("登录已失效,请重新登录!");
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // This finishes the hosting activity, not just the fragment, after starting login.
        getActivity().finish();
    }
}
