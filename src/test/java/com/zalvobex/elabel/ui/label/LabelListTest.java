/*
 * Tests the drafts tab of the main screen against the test server: a saved draft is listed and
 * reopens in the editor with its elements, selected drafts are deleted after a confirm dialog, and
 * a chosen sign survives a save and reopen. openDrafts builds the main activity, switches to the
 * drafts page and waits for the expected state, storing the activity in main so tests can read the
 * intents it starts. Drafts are made either through the editor and save or directly through
 * createLabel.
 */
package com.zalvobex.elabel.ui.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zalvobex.elabel.R;
import com.zalvobex.elabel.ServerTest;
import com.zalvobex.elabel.data.net.ServiceFactory;
import com.zalvobex.elabel.server.http.api.MainApi;
import com.zalvobex.elabel.ui.create.EditLabelActivity;
import com.zalvobex.elabel.ui.create.attr.SignChooseActivity;
import com.zalvobex.elabel.ui.main.ELabelFragment;
import com.zalvobex.elabel.ui.main.ELabelMainActivity;
import com.zalvobex.elabel.view.label.EBaseView;
import com.zalvobex.elabel.view.label.EMoveScaleLayout;
import com.zalvobex.elabel.view.label.LabelBaseView;
import com.zalvobex.elabel.view.label.bean.ViewInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LabelListTest extends ServerTest {
    /**
     * Set by openDrafts; tests inspect the activities it started.
     */
    private ELabelMainActivity main;

    /** Opens the main screen on the drafts tab and waits for its first page. */
    private View openDrafts(int expected) throws Exception {
        main = Robolectric.buildActivity(ELabelMainActivity.class).setup().get();
        // The first fragment is ELabelFragment, and page 1 of its pager holds the drafts.
        ELabelFragment labels = (ELabelFragment) main.getSupportFragmentManager().getFragments().get(0);
        ((ViewPager) labels.getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // Searches every fragment of the activity for the drafts page and returns the first match.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) { // the tab strip's pages
            if (fragment instanceof MyDraftFragment) {
                // expected only decides between empty and not empty: waits until hasItems is true
                // when expected is above 0 and false when it is 0.
                waitFor(() -> ((MyDraftFragment) fragment).hasItems() == (expected > 0));
                return fragment.getView();
            }
        }
        // Reached only when no MyDraftFragment exists.
        throw new AssertionError("no drafts tab");
    }

    private static SwipeRecyclerView list(View page) {
        return laidOut(page.findViewById(R.id.recyclerView));
    }

    @Test
    public void savedDraftIsListedAndOpensInTheEditorWithItsItems() throws Exception {
        signIn("13800000031");
        EditLabelActivity editor = openEditor("价签");
        editor.addElement(EBaseView.ViewType.TEXT, null);
        ((LabelBaseView) editor.getSelectedView()).setText("价格 12.5");
        save(editor);

        SwipeRecyclerView drafts = list(openDrafts(1));
        assertEquals(1, drafts.getOriginAdapter().getItemCount());
        View item = drafts.findViewHolderForAdapterPosition(0).itemView;
        // The list shows the name followed by the default size.
        assertEquals("价签(50*30)", ((TextView) item.findViewById(R.id.tv_name)).getText().toString());
        item.performClick();
        waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);

        Intent edit = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(EditLabelActivity.class.getName(), edit.getComponent().getClassName());
        // The editor receives the saved elements under the extra "data".
        ArrayList<ViewInfo> items = edit.getParcelableArrayListExtra("data");
        assertEquals(1, items.size());
        assertEquals(EBaseView.ViewType.TEXT, items.get(0).type);
        assertEquals("价格 12.5", items.get(0).v);
    }

    @Test
    public void selectedDraftsAreDeletedAfterConfirmAndTheEmptyStateShows() throws Exception {
        signIn("13800000032");
        createLabel("一");
        createLabel("二");
        View page = openDrafts(2);
        assertEquals(2, list(page).getOriginAdapter().getItemCount());

        // ib_edit puts the list into selection mode; delete with nothing selected only shows a
        // toast.
        main.findViewById(R.id.ib_edit).performClick();
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.tv_del).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请选择需要删除的标签", ShadowToast.getTextOfLatestToast());

        // Select all and then delete opens the confirm dialog instead of deleting at once.
        page.findViewById(R.id.tv_select_all).performClick();
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.tv_del).performClick();
        ShadowLooper.idleMainLooper();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除吗?", ((TextView) confirm.findViewById(R.id.tv_text)).getText().toString());
        confirm.findViewById(R.id.bt_confirm).performClick();
        // Confirming deletes both drafts; the wait ends when the empty state appears.
        waitFor(() -> page.findViewById(R.id.lin_empty).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, page.findViewById(R.id.lin_empty).getVisibility());
        assertEquals(0, list(page).getOriginAdapter().getItemCount());
        // The server must also list no drafts for this account.
        assertTrue(ServiceFactory.create(MainApi.class).getLabels(Collections.singletonMap("category", 2))
                .blockingFirst().data.getItems().isEmpty());
    }

    @Test
    public void chosenSignIsSavedAndDrawnAgainWhenTheDraftIsReopened() throws Exception {
        signIn("13800000033");
        EditLabelActivity editor = openEditor("标志");
        // A sign is not added directly; the editor opens SignChooseActivity.
        editor.addElement(EBaseView.ViewType.SIGN, null);
        Intent chooser = Shadows.shadowOf(editor).getNextStartedActivity();
        SignChooseActivity signs = Robolectric.buildActivity(SignChooseActivity.class, chooser).setup().get();
        RecyclerView icons = signs.findViewById(R.id.rv_icon);
        waitFor(() -> laidOut(icons).getChildCount() > 0);
        icons.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The chooser finishes itself once an icon is chosen, which leaves its result intent ready
        // to forward.
        waitFor(signs::isFinishing);
        Shadows.shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, Shadows.shadowOf(signs).getResultIntent());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a frame lays the sign out
        assertEquals(EBaseView.ViewType.SIGN, editor.getSelectedView().getViewType());
        save(editor);

        list(openDrafts(1)).findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        // Builds the editor from the intent the draft list started, so the sign has to be restored
        // from the saved data.
        EditLabelActivity reopened = Robolectric.buildActivity(EditLabelActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        EMoveScaleLayout canvas = reopened.findViewById(R.id.eLayout);
        waitFor(() -> canvas.getChildCount() > 0);
        EBaseView sign = (EBaseView) canvas.getChildAt(0);
        assertEquals(EBaseView.ViewType.SIGN, sign.getViewType());
        // The sign's bitmap is present again after reopening.
        assertNotNull(sign.getViewInfo(EBaseView.ViewType.SIGN).bitmap);
    }
}
