package com.zalvobex.elabel.base.mvp;

/**
 * 通用 View 回调定义。
 *
 * <p>{@link BasePresenter} 通过该接口汇报加载状态、错误以及 Token 失效事件。</p>
 */
public interface ViewCallback {

    void onComplete();

    void showError(String errorMsg);

    void showLoading();

    /**
     * Sent after the session has already been logged out for error code 1004.
     */
    void onTokenExpired();

}
