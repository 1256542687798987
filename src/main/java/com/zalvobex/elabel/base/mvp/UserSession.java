/*
 * Contract for a presenter's session: login state, first-launch flag, key-value storage, JSON
 * request bodies, device id, download directory and the two HTTP service interfaces.
 */
package com.zalvobex.elabel.base.mvp;

import com.zalvobex.elabel.server.http.api.MainApi;
import com.zalvobex.elabel.server.http.api.LoginApi;

import okhttp3.RequestBody;

public interface UserSession {

    void logout();

    boolean isLoggedIn();

    boolean isFirstLaunch();

    RequestBody createJsonBody(String json);

    void putValue(String key, String value);

    void markFirstLaunchDone();

    String getDeviceId();

    MainApi getApiService();

    String getValue(String key);

    LoginApi getLoginService();

    String getDownloadDir();
}
