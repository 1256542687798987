/*
 * Exercises the "my" tab of the main screen for a signed-in user. The tab shows the user's phone
 * number, and each entry row starts its own activity, checked through opens. Confirming logout in
 * a dialog hides the exit button, and the entries then lead to LoginActivity. A second test checks
 * that a first-run guide dialog, recognised by its bt_know button, appears after the labels load
 * and does not appear on a second launch. The helpers share the activity field set by each test.
 */
package com.zalvobex.elabel.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.ServerTest;
import com.zalvobex.elabel.ui.WebActivity;
import com.zalvobex.elabel.ui.login.LoginActivity;
import com.zalvobex.elabel.ui.my.AboutActivity;
import com.zalvobex.elabel.ui.my.DestroyAccountActivity;
import com.zalvobex.elabel.ui.my.DeviceListActivity;
import com.zalvobex.elabel.ui.my.FeedBackActivity;
import com.zalvobex.elabel.ui.my.PrintRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MyPageTest extends ServerTest {
    private ELabelMainActivity activity;

    /**
     * Taps an entry, takes the next started intent and returns its class name. Taking the intent
     * removes it from the queue, so each call sees only the activity its own tap started.
     */
    private String opens(int entry) {
        activity.findViewById(entry).performClick();
        ShadowLooper.idleMainLooper(); // ButterKnife takes one click per frame
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        // resolveActivity returns null for an activity the package manager does not know, so this
        // fails for a screen that cannot be opened.
        assertNotNull(activity.getPackageManager().resolveActivity(next, 0)); // declared in the manifest
        return next.getComponent().getClassName();
    }

    /**
     * Returns the latest dialog only while it is showing and null otherwise, so a dismissed dialog
     * is never taken for a current one.
     */
    private static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void entriesOpenTheirScreensAndLogoutSendsThemToLogin() throws Exception {
        signIn("13800000021");
        activity = Robolectric.buildActivity(ELabelMainActivity.class).setup().get();
        // The radio button switches the main screen to its "my" tab, where the entries below live.
        activity.findViewById(R.id.rb_e_my).performClick();
        ShadowLooper.idleMainLooper();
        // The name field shows the signed-in phone number.
        assertEquals("13800000021", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());

        assertEquals(DeviceListActivity.class.getName(), opens(R.id.re_my_device));
        assertEquals(FeedBackActivity.class.getName(), opens(R.id.re_feedback));
        assertEquals(WebActivity.class.getName(), opens(R.id.re_help));
        assertEquals(AboutActivity.class.getName(), opens(R.id.re_about));
        assertEquals(PrintRecordActivity.class.getName(), opens(R.id.re_print_record));
        assertEquals(DestroyAccountActivity.class.getName(), opens(R.id.re_destroy_account));

        activity.findViewById(R.id.bt_exit).performClick();
        ShadowLooper.idleMainLooper();
        Dialog confirm = showingDialog();
        // The logout button asks for confirmation first; nothing changes until bt_confirm is
        // tapped.
        assertEquals("确定要退出登录吗?", ((TextView) confirm.findViewById(R.id.tv_text)).getText().toString());
        confirm.findViewById(R.id.bt_confirm).performClick();
        ShadowLooper.idleMainLooper();
        // isShown is false once the exit button is hidden after logout.
        assertFalse(activity.findViewById(R.id.bt_exit).isShown());
        // Signed out, the same rows that opened their screens now send the user to LoginActivity.
        assertEquals(LoginActivity.class.getName(), opens(R.id.re_my_device));
        assertEquals(LoginActivity.class.getName(), opens(R.id.re_feedback));
    }

    @Test
    public void firstRunGuideShowsOnceAfterTheLabelsLoad() throws Exception {
        signIn("13800000022");
        activity = Robolectric.buildActivity(ELabelMainActivity.class).setup().get();
        // Checking for bt_know tells the guide apart from any other dialog the main screen may
        // show.
        waitFor(() -> showingDialog() != null && showingDialog().findViewById(R.id.bt_know) != null);
        Dialog guide = showingDialog();
        assertNotNull(guide);
        guide.findViewById(R.id.bt_know).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(guide.isShowing());

        // A second launch of the main screen must not bring the guide back once it has been
        // dismissed.
        Robolectric.buildActivity(ELabelMainActivity.class).setup();
        waitFor(() -> false);
        // Either no dialog is showing, or the one showing is not the guide.
        assertTrue(showingDialog() == null || showingDialog().findViewById(R.id.bt_know) == null);
    }
}
