/*
 * Keeps the session in the shared SharedPrefs store: being logged in means a non-empty accessToken
 * is stored, the first-launch flag is a stored boolean, and service interfaces come from
 * ServiceFactory.
 */
package com.zalvobex.elabel.base.mvp;

import android.text.TextUtils;

import com.zalvobex.elabel.ELApp;
import com.zalvobex.elabel.base.SharedPrefs;
import com.zalvobex.elabel.data.net.ServiceFactory;
import com.zalvobex.elabel.server.http.api.MainApi;
import com.zalvobex.elabel.server.http.api.LoginApi;
import com.zalvobex.elabel.util.CommonUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * {@link UserSession} 的默认实现。
 *
 * <p>统一处理登录态、SharedPreferences、Token 以及服务接口的获取。</p>
 */
public class UserSessionImpl implements UserSession {

    protected SharedPrefs prefs = SharedPrefs.getInstance();

    @Override
    public void logout() {
        // Removes the token and three profile entries, then calls ServiceFactory.clear; afterwards
        // isLoggedIn returns false because accessToken is gone.
        prefs.remove("accessToken");
        prefs.remove("phoneNumber");
        prefs.remove("nickName");
        prefs.remove("headurl");
        ServiceFactory.clear();
    }

    @Override
    public boolean isLoggedIn() {
        // TextUtils.isEmpty counts both null and an empty string as logged out.
        return !TextUtils.isEmpty(prefs.getString("accessToken"));
    }

    @Override
    public boolean isFirstLaunch() {
        // Defaults to true until markFirstLaunchDone stores false.
        return prefs.getBoolean("isFirst", true);
    }

    @Override
    public RequestBody createJsonBody(String json) {
        // Wraps the JSON text as a request body with media type application/json; charset=utf-8.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    @Override
    public void putValue(String key, String value) {
        prefs.putString(key, value);
    }

    @Override
    public void markFirstLaunchDone() {
        prefs.putBoolean("isFirst", false);
    }

    @Override
    public String getDeviceId() {
        return CommonUtils.getDeviceId(ELApp.getInstance());
    }

    @Override
    public MainApi getApiService() {
        return ServiceFactory.create(MainApi.class);
    }

    @Override
    public String getValue(String key) {
        // Passes null as the fallback for a key with no stored value.
        return prefs.getStringOrDefault(key, null);
    }

    @Override
    public LoginApi getLoginService() {
        return ServiceFactory.create(LoginApi.class);
    }

    @Override
    public String getDownloadDir() {
        return CommonUtils.getFileDirPath(ELApp.getInstance());
    }
}
