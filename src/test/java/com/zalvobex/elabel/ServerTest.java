package com.zalvobex.elabel;

import com.zalvobex.elabel.base.mvp.UserSessionImpl;
import com.zalvobex.elabel.bean.UserInfo;
import com.zalvobex.elabel.data.net.ServiceFactory;
import com.zalvobex.elabel.server.http.api.LoginApi;
import com.zalvobex.elabel.ui.login.contract.LoginModel;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import standin.server.LabelServer;

/**
 * Base of the tests that reach the stand-in server: it runs on a free port of this machine and
 * the app's base URL setting points at it.
 */
public abstract class ServerTest {
    protected LabelServer server;

    @Before
    public void startServer() throws Exception {
        server = new LabelServer(0).start();
        System.setProperty("elabel.baseUrl", server.baseUrl());
        ServiceFactory.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs a new account in through the app's login call and keeps its session. */
    protected void signIn(String phone) {
        server.register(phone, "abc12345");
        UserInfo user = ServiceFactory.create(LoginApi.class).pwdLogin(new UserSessionImpl().createJsonBody(
                "{\"phoneNumber\":\"" + phone + "\",\"password\":\"abc12345\"}")).blockingFirst().data;
        new LoginModel().saveUserInfo(user);
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, 200);
    }

    protected static void waitFor(BooleanSupplier condition, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
    }
}
