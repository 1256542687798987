/*
 * Callbacks the login presenter drives: user data ready, SMS code sent, final login result, and
 * failure.
 */
package com.zalvobex.elabel.ui.login.contract;

import com.zalvobex.elabel.base.mvp.BaseView;
import com.zalvobex.elabel.bean.UserInfo;

/**
 * 视图UI处理
 */
public interface LoginView extends BaseView {

    void onUserReady(int result, UserInfo userInfo);

    void onCodeSent();

    void onLoginResult(int result);

    void onFailure();
}
