/*
 * Drives the login activity through code sign-in, the multi-step password reset, phone binding for
 * a user that carries only openId and unionId, and the set-password rule check. Each flow runs on
 * the Robolectric main looper against the server field inherited from ServerTest. All helpers read
 * the one activity field, which each test assigns first. type and click find views by id in the
 * current view tree, and waitFor polls for each asynchronous result: a code stored on the server,
 * a fragment swap, a toast or a started activity. Flows that log in end in assertMainScreenOpened.
 */
package com.zalvobex.elabel.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.ServerTest;
import com.zalvobex.elabel.bean.UserInfo;
import com.zalvobex.elabel.ui.main.ELabelMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The verification-code screens of the login activity, each against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowsTest extends ServerTest {
    /**
     * Assigned at the start of every test; each helper reads it, so calling a helper before that
     * throws NullPointerException.
     */
    private LoginActivity activity;

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(); // ButterKnife takes one click per frame
    }

    /**
     * findFragmentById returns null while the container is empty, and isInstance(null) is false,
     * so this stays false until the fragment is really attached to R.id.frame.
     */
    private boolean current(Class<?> fragment) {
        return fragment.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.frame));
    }

    /**
     * The wait uses peek, which leaves the intent queued, and getNextStartedActivity then takes
     * it, so the intent checked is the first one started after the login tap.
     */
    private void assertMainScreenOpened() throws Exception {
        waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ELabelMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void smsCodeLoginOpensMainScreen() throws Exception {
        // setup runs create, start and resume, so the views exist before any findViewById.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(R.id.et_phone, "13800000011");
        // Requesting a code makes the server store one for this number; the test reads it back
        // from the server instead of knowing it in advance.
        click(R.id.bt_get_captcha);
        // The request is asynchronous, so the code is read only once the server has recorded it.
        waitFor(() -> server.smsCode("13800000011") != null);
        type(R.id.et_code, server.smsCode("13800000011"));
        ((CheckBox) activity.findViewById(R.id.ck_choose)).setChecked(true);
        click(R.id.bt_login);
        assertMainScreenOpened();
    }

    @Test
    public void resetPasswordInStepsThenLoginWithNewOne() throws Exception {
        // The account needs an old password so that the later login can prove the new one replaced
        // it.
        server.register("13800000012", "old12345");
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(R.id.tv_forget_pwd);
        // click has already idled once; this second idle runs tasks posted during that idle before
        // the phone field is typed into.
        ShadowLooper.idleMainLooper();
        type(R.id.et_phone, "13800000012");
        click(R.id.bt_submit);
        // Step two appears only after the server accepts the phone number, which also stores the
        // code read on the next line.
        waitFor(() -> current(ResetPwdTwoFragment.class));
        type(R.id.et_code, server.smsCode("13800000012"));
        click(R.id.bt_submit);
        waitFor(() -> current(ResetPwdFragment.class));

        type(R.id.et_pwd, "new12345");
        // The two fields differ here on purpose, so the first submit must be refused.
        type(R.id.et_pwd_confirm, "new54321");
        click(R.id.bt_submit);
        // The mismatch hint is asserted right after the click, with no wait, so it must be set on
        // the main thread during the click itself.
        assertEquals("两次密码不一致", ((TextView) activity.findViewById(R.id.tv_hint)).getText().toString());
        type(R.id.et_pwd_confirm, "new12345");
        click(R.id.bt_submit);
        waitFor(() -> current(ResetResultFragment.class));
        click(R.id.bt_ok);
        ShadowLooper.idleMainLooper();
        // The OK button returns to the plain login fragment rather than to the reset steps.
        assertTrue(current(LoginFragment.class));

        click(R.id.tv_pwd_login);
        type(R.id.et_phone, "13800000012");
        type(R.id.et_pwd, "new12345");
        ((CheckBox) activity.findViewById(R.id.ck_choose)).setChecked(true);
        click(R.id.bt_login);
        assertMainScreenOpened();
    }

    @Test
    public void wechatUserBindsPhone() throws Exception {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        UserInfo wechatUser = new UserInfo();
        wechatUser.openId = "open-1";
        wechatUser.unionId = "union-1";
        // Showing the bind fragment directly with a prepared UserInfo skips the external sign-in
        // that would normally produce it.
        activity.addFragmentWithAnim(BindPhoneFragment.newInstance(wechatUser));
        ShadowLooper.idleMainLooper();

        type(R.id.et_phone, "13800000013");
        click(R.id.bt_get_captcha);
        // Success of the code request is observed only through its toast.
        waitFor(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.et_code, server.smsCode("13800000013"));
        click(R.id.bt_login);
        // With the agreement box unticked the tap is refused with a toast, asserted without
        // waiting.
        assertEquals("请先同意并遵守易签《用户协议》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) activity.findViewById(R.id.ck_choose)).setChecked(true);
        click(R.id.bt_login);
        assertMainScreenOpened();
    }

    @Test
    public void setPasswordRefusesOneBreakingTheRules() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.addFragmentWithAnim(SetPwdFragment.newInstance(new UserInfo()));
        ShadowLooper.idleMainLooper();
        // An all-digit eight-character password is refused, and the toast is checked at once after
        // the tap.
        type(R.id.et_pwd, "12345678");
        click(R.id.bt_done);
        assertEquals("密码不符合规则", ShadowToast.getTextOfLatestToast());
    }
}
