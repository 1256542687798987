/*
 * Drives the new-label form under Robolectric and checks both results of its OK button. A valid
 * form creates a draft on the test server and starts EditLabelActivity with it. An invalid form
 * only shows a toast and starts nothing. The create helper fills in and submits a fresh form, and
 * toastOf reads the rejection it left behind.
 */
package com.zalvobex.elabel.ui.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.ServerTest;
import com.zalvobex.elabel.bean.label.LabelData;
import com.zalvobex.elabel.bean.label.LabelInfo;
import com.zalvobex.elabel.data.net.ServiceFactory;
import com.zalvobex.elabel.server.http.api.MainApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CreateLabelTest extends ServerTest {

    /**
     * Builds a new form for each call, types the name, then either clicks the height-plus button
     * once or types all three sizes, and presses OK. Passing null for width leaves the size fields
     * untouched, so the height and fillet arguments are then ignored.
     */
    private CreateLabelActivity create(String name, String width, String height, String fillet) {
        CreateLabelActivity activity = Robolectric.buildActivity(CreateLabelActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        if (width == null) { // the starting size, one mm higher
            activity.findViewById(R.id.ib_h_jia).performClick();
            ShadowLooper.idleMainLooper();
        } else {
            ((EditText) activity.findViewById(R.id.et_width)).setText(width);
            ((EditText) activity.findViewById(R.id.et_height)).setText(height);
            ((EditText) activity.findViewById(R.id.et_fillet)).setText(fillet);
        }
        activity.findViewById(R.id.bt_ok).performClick();
        // Runs the main-thread work posted by the click, so the toast or the start of the request
        // has happened before the caller checks.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void newLabelWithOnlyANameIsStoredAsDraftAndOpensInTheEditor() throws Exception {
        signIn("13800000011");
        CreateLabelActivity activity = create("货架标签", null, null, null);
        // The editor can start after an asynchronous reply, so the test polls for it instead of
        // checking at once.
        waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);

        Intent edit = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(EditLabelActivity.class.getName(), edit.getComponent().getClassName());
        LabelInfo label = edit.getParcelableExtra("label");
        Map<String, Object> query = new HashMap<>();
        // Category 2 is the filter used to list drafts; the count of exactly one holds only if
        // this account had no drafts before.
        query.put("category", 2);
        LabelData drafts = ServiceFactory.create(MainApi.class).getLabels(query).blockingFirst().data;
        assertEquals(1, drafts.getItems().size());
        assertEquals(label.getId(), drafts.getItems().get(0).getId());
        assertEquals("货架标签", drafts.getItems().get(0).getName());
        // 50 by 31 is the default 50*30 size plus the single height click the helper made.
        assertEquals(50, drafts.getItems().get(0).getWidth());
        assertEquals(31, drafts.getItems().get(0).getHeight());
    }

    @Test
    public void sizeRulesAreCheckedBeforeAnyRequest() throws Exception {
        // These four calls come before any signIn, and toastOf fails if anything was started, so
        // each rule is enforced on the form itself: missing name, empty width, width over 110 mm,
        // height under 15 mm.
        assertEquals("请输入标签名称", toastOf(create("", "50", "30", "0")));
        assertEquals("标签宽度不正确", toastOf(create("a", "", "30", "0")));
        assertEquals("标签宽度不能超过110毫米", toastOf(create("a", "111", "30", "0")));
        assertEquals("标签高度不能小于15毫米", toastOf(create("a", "50", "14", "0")));

        signIn("13800000014"); // 15 mm, the least the height buttons give, is a label's height
        CreateLabelActivity lowest = create("a", "50", "15", "0");
        waitFor(() -> Shadows.shadowOf(lowest).peekNextStartedActivity() != null);
        assertEquals(15, ((LabelInfo) Shadows.shadowOf(lowest).getNextStartedActivity()
                .getParcelableExtra("label")).getHeight());
    }

    /**
     * Consumes the next started intent while asserting there is none, then returns the text of the
     * latest toast.
     */
    private static String toastOf(CreateLabelActivity activity) {
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        return ShadowToast.getTextOfLatestToast();
    }
}
