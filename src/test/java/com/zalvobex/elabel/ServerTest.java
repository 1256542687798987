package com.zalvobex.elabel;

import android.content.Intent;
import android.view.View;

import com.zalvobex.elabel.base.mvp.UserSessionImpl;
import com.zalvobex.elabel.bean.UserInfo;
import com.zalvobex.elabel.bean.label.LabelInfo;
import com.zalvobex.elabel.data.net.ServiceFactory;
import com.zalvobex.elabel.server.http.api.LoginApi;
import com.zalvobex.elabel.server.http.api.MainApi;
import com.zalvobex.elabel.ui.create.EditLabelActivity;
import com.zalvobex.elabel.ui.login.contract.LoginModel;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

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

    /** A new 50*30 mm label of the signed-in account (a draft until saved as a label). */
    protected static LabelInfo createLabel(String name) {
        return ServiceFactory.create(MainApi.class).createLabel(new UserSessionImpl().createJsonBody(
                "{\"name\":\"" + name + "\",\"width\":50,\"height\":30,\"radius\":0}")).blockingFirst().data;
    }

    /** Opens the editor on a new 50*30 mm label of the signed-in account. */
    protected static EditLabelActivity openEditor(String name) {
        EditLabelActivity editor = Robolectric.buildActivity(EditLabelActivity.class,
                new Intent().putExtra("label", createLabel(name))).setup().get();
        ShadowLooper.idleMainLooper();
        return editor;
    }

    /** Presses the editor's save and waits until the server has stored the label. */
    protected static void save(EditLabelActivity editor) throws InterruptedException {
        editor.findViewById(R.id.bt_save).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Binds a printer to the signed-in account, as adding it by its code does. */
    protected static void bindPrinter(String code) {
        ServiceFactory.create(MainApi.class).bindDevice(new UserSessionImpl().createJsonBody(
                "{\"printer_code\":\"" + code + "\",\"printer_check_code\":\"1234\"}")).blockingFirst();
    }

    /** Lays a list out on a phone-sized area, so its rows exist to be read and clicked. */
    protected static <T extends View> T laidOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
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
