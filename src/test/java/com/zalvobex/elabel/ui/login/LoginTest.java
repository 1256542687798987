/*
 * Tests password login and the checks made before it, against the server inherited from
 * ServerTest. A successful login starts the main screen, finishes the login activity and stores a
 * session that any new UserSessionImpl reads and that logout clears. A wrong password keeps the
 * activity open and shows the server's message as a toast. Switching to password mode disables
 * login even though code mode had its fields filled. A tap on the external login without its app
 * shows an install prompt, and a short phone number is refused locally.
 */
package com.zalvobex.elabel.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.ServerTest;
import com.zalvobex.elabel.base.mvp.UserSessionImpl;
import com.zalvobex.elabel.ui.main.ELabelMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTest {

    /**
     * Builds a fresh activity, switches it to password mode, fills phone and password, ticks the
     * agreement box and taps login. It returns without waiting for any server reply, so each
     * caller waits for the outcome it expects.
     */
    private LoginActivity loginWithPassword(String phone, String password) throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The activity opens in code mode, as switchingToPasswordLoginAsksForThePassword shows by
        // typing into et_code right after setup.
        activity.findViewById(R.id.tv_pwd_login).performClick();
        ShadowLooper.idleMainLooper(); // ButterKnife takes one click per frame
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(password);
        ((CheckBox) activity.findViewById(R.id.ck_choose)).setChecked(true);
        activity.findViewById(R.id.bt_login).performClick();
        // One idle lets the click handler run, so checks made during the click, such as the
        // invalid-phone toast, are visible as soon as this method returns.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void passwordLoginSavesSessionAndOpensMainScreen() throws Exception {
        server.register("13800000001", "abc12345");
        LoginActivity activity = loginWithPassword("13800000001", "abc12345");
        waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ELabelMainActivity.class.getName(), next.getComponent().getClassName());
        // The login screen closes itself once it has started the main screen.
        assertTrue(activity.isFinishing());
        // A new UserSessionImpl, unrelated to the activity, still sees the login, so the session
        // is not kept only inside the activity.
        UserSessionImpl session = new UserSessionImpl();
        assertTrue(session.isLoggedIn());
        session.logout();
        // Logout called on one instance is seen by another new one.
        assertFalse(new UserSessionImpl().isLoggedIn());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        server.register("13800000002", "abc12345");
        LoginActivity activity = loginWithPassword("13800000002", "xyz98765");
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // No activity was started, so the failed login leaves the user on this screen.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void switchingToPasswordLoginAsksForThePassword() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000003");
        ((EditText) activity.findViewById(R.id.et_code)).setText("1234");
        // In code mode, a phone number plus a four-digit code is enough to enable the button.
        assertTrue(activity.findViewById(R.id.bt_login).isEnabled());

        activity.findViewById(R.id.tv_pwd_login).performClick();
        ShadowLooper.idleMainLooper();
        // After the switch the password field is empty, so the code typed earlier does not keep
        // login enabled.
        assertFalse(activity.findViewById(R.id.bt_login).isEnabled());
    }

    @Test
    public void wechatLoginWithoutWechatAsksToInstallIt() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Robolectric's package manager knows only packages added to it, so the external app
        // counts as not installed.
        activity.findViewById(R.id.tv_wx_login).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invalidPhoneIsRefusedBeforeAnyRequest() throws Exception {
        // A five-digit number fails the phone check.
        LoginActivity activity = loginWithPassword("12345", "abc12345");

        // The toast is asserted without waiting, so the refusal happens inside the click, before
        // any result from the server.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
