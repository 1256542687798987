/*
 * Keeps login data in the prefs inherited from UserSessionImpl, under the keys wx_code,
 * accessToken, phoneNumber, headurl and nickName.
 */
package com.zalvobex.elabel.ui.login.contract;

import com.zalvobex.elabel.base.mvp.UserSessionImpl;
import com.zalvobex.elabel.bean.UserInfo;
import com.zalvobex.elabel.data.remote.SessionManager;

public class LoginModel extends UserSessionImpl implements LoginLocalStore {

    @Override
    public String getWxCode() {
        return prefs.getString("wx_code");
    }

    @Override
    public void saveUserInfo(UserInfo userInfo) {
        prefs.putString("accessToken", userInfo.access_token);
        prefs.putString("phoneNumber", userInfo.phoneNumber);
        prefs.putString("headurl", userInfo.avatar);
        prefs.putString("nickName", userInfo.nickname);
        // Comes after the four writes, so SessionManager is refreshed only once the new values are
        // stored.
        SessionManager.refresh();
    }

    @Override
    public void clearWxCode() {
        prefs.remove("wx_code");
    }
}
