/*
 * Login storage: reads and clears the saved WeChat code and stores a logged-in user's details.
 */
package com.zalvobex.elabel.ui.login.contract;

import com.zalvobex.elabel.base.mvp.UserSession;
import com.zalvobex.elabel.bean.UserInfo;

/**
 * 只处理数据的获取与存储
 */
interface LoginLocalStore extends UserSession {

    String getWxCode();

    void saveUserInfo(UserInfo userInfo);

    void clearWxCode();
}
