package com.zalvobex.elabel.ui.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zalvobex.elabel.ELApp;
import com.zalvobex.elabel.R;
import com.zalvobex.elabel.ServerTest;
import com.zalvobex.elabel.base.mvp.UserSessionImpl;
import com.zalvobex.elabel.bean.label.LabelData;
import com.zalvobex.elabel.bean.label.LabelInfo;
import com.zalvobex.elabel.data.net.ServiceFactory;
import com.zalvobex.elabel.server.http.api.MainApi;
import com.zalvobex.elabel.view.label.EBaseView;
import com.zalvobex.elabel.view.label.LabelBaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditLabelTest extends ServerTest {

    private EditLabelActivity openNewLabel() {
        signIn("13800000021");
        LabelInfo label = ServiceFactory.create(MainApi.class).createLabel(new UserSessionImpl().createJsonBody(
                "{\"name\":\"价签\",\"width\":50,\"height\":30,\"radius\":0}")).blockingFirst().data;
        EditLabelActivity activity = Robolectric.buildActivity(EditLabelActivity.class,
                new Intent().putExtra("label", label)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void insertedTextIsDrawnAndSavedOnTheServer() throws Exception {
        EditLabelActivity activity = openNewLabel();
        activity.addElement(EBaseView.ViewType.TEXT, null);
        ((LabelBaseView) activity.getSelectedView()).setText("价格 12.5");
        activity.findViewById(R.id.bt_save).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        String data = ServiceFactory.create(MainApi.class)
                .getLabelData(activity.getLabelInfo().getId(), 0).blockingFirst().data.getData();
        data = ELApp.config.fromJson(data, LabelData.class).getData();
        assertTrue(data, data.contains("\"type\":\"TEXT\"") && data.contains("价格 12.5"));
    }

    @Test
    public void undoRestoresTheElementBeforeTheLastChange() {
        EditLabelActivity activity = openNewLabel();
        activity.addElement(EBaseView.ViewType.TEXT, null);
        LabelBaseView text = (LabelBaseView) activity.getSelectedView();
        String before = text.getViewInfo(text.getViewType()).v;
        text.setText("改过的");
        text.setTextSize(48);

        activity.findViewById(R.id.ib_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(24, text.getTextSize());
        assertEquals("改过的", text.getViewInfo(text.getViewType()).v);
        assertTrue(text.undo());
        assertEquals(before, text.getViewInfo(text.getViewType()).v);
    }
}
