/*
 * Exercises the label editor under Robolectric: adding each kind of element, editing it through
 * the attribute panel, undo, dragging, the settings tab, saving and preview. Every test opens a
 * new 价签 label through openNewLabel and works on the element that getSelectedView returns after
 * each add. Image and sign elements go through a chooser activity whose result the test feeds back
 * to the editor by hand. Saved state is checked by reading the label back from the test server.
 */
package com.zalvobex.elabel.ui.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalvobex.elabel.ELApp;
import com.zalvobex.elabel.R;
import com.zalvobex.elabel.ServerTest;
import com.zalvobex.elabel.bean.label.LabelData;
import com.zalvobex.elabel.bean.label.LabelInfo;
import com.zalvobex.elabel.data.net.ServiceFactory;
import com.zalvobex.elabel.server.http.api.MainApi;
import com.zalvobex.elabel.ui.create.attr.ImageChooseActivity;
import com.zalvobex.elabel.ui.create.attr.SignChooseActivity;
import com.zalvobex.elabel.ui.create.attr.adapter.PictureAdapter;
import com.zalvobex.elabel.view.label.BarCodeView;
import com.zalvobex.elabel.view.label.EBaseView;
import com.zalvobex.elabel.view.label.LabelBaseView;
import com.zalvobex.elabel.view.label.bean.ViewInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EditLabelTest extends ServerTest {

    /**
     * Each test signs in under the same number and opens a label named 价签; the settings test reads
     * its width as 50.
     */
    private EditLabelActivity openNewLabel() {
        signIn("13800000021");
        return openEditor("价签");
    }

    @Test
    public void insertedTextIsDrawnAndSavedOnTheServer() throws Exception {
        EditLabelActivity activity = openNewLabel();
        // With no ViewInfo the editor adds a default text element and selects it, which the cast
        // on the next line depends on.
        activity.addElement(EBaseView.ViewType.TEXT, null);
        ((LabelBaseView) activity.getSelectedView()).setText("价格 12.5");
        save(activity);

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The stored data is JSON twice over: the reply's data string parses into a LabelData
        // whose own data string holds the elements, and the checks search that inner text.
        String data = ServiceFactory.create(MainApi.class)
                .getLabelData(activity.getLabelInfo().getId(), 0).blockingFirst().data.getData();
        data = ELApp.gson.fromJson(data, LabelData.class).getData();
        // Passing the data string as the message makes a failure print what was stored.
        assertTrue(data, data.contains("\"type\":\"TEXT\"") && data.contains("价格 12.5"));
    }

    @Test
    public void undoRestoresTheElementBeforeTheLastChange() {
        EditLabelActivity activity = openNewLabel();
        activity.addElement(EBaseView.ViewType.TEXT, null);
        LabelBaseView text = (LabelBaseView) activity.getSelectedView();
        // v is the element's stored value, captured before any edit so it can be compared after
        // undo.
        String before = text.getViewInfo(text.getViewType()).v;
        text.setText("改过的");
        text.setTextSize(48);

        // One tap on ib_cancel reverts only the last change: the size goes from 48 back to 24
        // while the text stays edited. A second undo through the view then restores the original
        // value and returns true.
        activity.findViewById(R.id.ib_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(24, text.getTextSize());
        assertEquals("改过的", text.getViewInfo(text.getViewType()).v);
        assertTrue(text.undo());
        assertEquals(before, text.getViewInfo(text.getViewType()).v);
    }

    @Test
    public void barCodePanelLetsOnlyWhatTheFormatEncodesIntoTheCode() {
        EditLabelActivity activity = openNewLabel();
        // An ITF bar code starting at 1234; ITF encodes only digits, which the content field must
        // enforce.
        ViewInfo itf = new ViewInfo();
        itf.type = EBaseView.ViewType.BAR_CODE;
        itf.code = "ITF";
        itf.v = "1234";
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1); // the attribute tab
        // The attribute tab is opened before the add, so its panel binds to this element and
        // et_content edits it.
        activity.addElement(EBaseView.ViewType.BAR_CODE, itf);
        ShadowLooper.idleMainLooper();
        EditText content = activity.findViewById(R.id.et_content);
        // Mixed input: the field keeps 5678 and drops a and b, and the same filtered value reaches
        // the element's ViewInfo.
        content.setText("56ab78");

        assertEquals("5678", content.getText().toString());
        BarCodeView barCode = (BarCodeView) activity.getSelectedView();
        assertEquals("5678", barCode.getViewInfo(barCode.getViewType()).v);
    }

    @Test
    public void imageChosenInTheChooserIsAddedToTheLabel() throws Exception {
        EditLabelActivity activity = openNewLabel();
        // An image is not added directly; the editor starts ImageChooseActivity and adds the
        // element only when the result arrives.
        activity.addElement(EBaseView.ViewType.IMG, null);
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageChooseActivity.class.getName(), chooser.getComponent().getClassName());

        // A real 40*20 PNG on disk, so the editor has a readable file behind the URI.
        File picture = File.createTempFile("picture", ".png");
        Bitmap pixels = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        pixels.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            pixels.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the chooser's answer to the editor, with the picture's URI under the extra
        // "data".
        Shadows.shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("data", Uri.fromFile(picture)));
        ShadowLooper.idleMainLooper();

        EBaseView image = activity.getSelectedView();
        assertEquals(EBaseView.ViewType.IMG, image.getViewType());
        // The element's value must be a plain path to an existing file, which new File(v) can
        // open.
        assertTrue(new File(image.getViewInfo(image.getViewType()).v).isFile());
    }

    @Test
    public void photoFromTheCameraTileIsAddedToTheLabel() throws Exception {
        EditLabelActivity activity = openNewLabel();
        activity.addElement(EBaseView.ViewType.IMG, null);
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        // CAMERA is granted before the chooser is built, so a tap on the camera tile can lead
        // straight to a capture intent.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<ImageChooseActivity> chooserScreen = Robolectric.buildActivity(ImageChooseActivity.class, chooser).setup();
        ImageChooseActivity images = chooserScreen.get();
        RecyclerView tiles = images.findViewById(R.id.rv_image);
        // Waits until the tile list has laid out at least one tile that can be tapped; position 0
        // is the camera tile.
        waitFor(() -> laidOut(tiles).getChildCount() > 0);
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // Read from the first chooser instance, because images is replaced by the rebuilt one on
        // the next line.
        Intent camera = Shadows.shadowOf(images).getNextStartedActivity();
        images = chooserScreen.recreate().get(); // the chooser is rebuilt while the camera is in front
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI belongs to the app's own content provider, so the test can write the
        // photo through the content resolver.
        assertEquals("com.zalvobex.elabel.provider", photo.getAuthority());

        Bitmap pixels = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888); // the camera writes there
        try (OutputStream out = activity.getContentResolver().openOutputStream(photo)) {
            pixels.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result goes to the rebuilt chooser, so it must still know the photo URI after
        // recreation; its result intent is then passed on to the editor.
        images.onActivityResult(1, Activity.RESULT_OK, new Intent()); // request 1, the camera
        Shadows.shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, Shadows.shadowOf(images).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(EBaseView.ViewType.IMG, activity.getSelectedView().getViewType());
    }

    @Test
    public void everyInsertTileAddsItsKindOfElement() {
        EditLabelActivity activity = openNewLabel();
        // The insert tiles appear in the order of kinds, so position i must add or request
        // kinds[i].
        RecyclerView tiles = laidOut(activity.findViewById(R.id.recyclerView));
        EBaseView.ViewType[] kinds = {EBaseView.ViewType.TEXT, EBaseView.ViewType.BAR_CODE,
                EBaseView.ViewType.QR_CODE, EBaseView.ViewType.IMG, EBaseView.ViewType.SHAPE,
                EBaseView.ViewType.LINE_H, EBaseView.ViewType.LINE_V, EBaseView.ViewType.SIGN,
                EBaseView.ViewType.DATE, EBaseView.ViewType.TIME};
        for (int i = 0; i < kinds.length; i++) {
            tiles.findViewHolderForAdapterPosition(i).itemView.performClick();
            ShadowLooper.idleMainLooper();
            // Image and sign tiles open a chooser instead of adding an element;
            // getNextStartedActivity also consumes the intent, so each iteration sees only its
            // own.
            if (kinds[i] == EBaseView.ViewType.IMG || kinds[i] == EBaseView.ViewType.SIGN) {
                String chooser = Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
                assertEquals(kinds[i] == EBaseView.ViewType.IMG ? ImageChooseActivity.class.getName()
                        : SignChooseActivity.class.getName(), chooser);
            } else {
                assertEquals(kinds[i], activity.getSelectedView().getViewType());
            }
        }
    }

    @Test
    public void draggedElementMovesAndUndoPutsItBack() {
        EditLabelActivity activity = openNewLabel();
        ViewInfo price = new ViewInfo();
        price.type = EBaseView.ViewType.TEXT;
        price.v = "价格";
        price.x = 4; // on the 50*30 label
        price.y = 4;
        price.w = 10;
        price.h = 6;
        activity.addElement(EBaseView.ViewType.TEXT, price);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a frame lays the element out
        EBaseView text = activity.getSelectedView();
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) text.getLayoutParams();
        // The element's margins before the drag, compared after the move and after the undo.
        int left = place.leftMargin;
        int top = place.topMargin;

        long now = SystemClock.uptimeMillis();
        // Points are in the view's own coordinates: from 5,5 the finger ends 60 right and 40 down,
        // so both margins must grow.
        float[][] path = {{5, 5}, {35, 25}, {65, 45}};
        for (int i = 0; i < path.length; i++) {
            text.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 50,
                    i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, path[i][0], path[i][1], 0));
        }
        text.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 65, 45, 0));
        ShadowLooper.idleMainLooper();
        place = (FrameLayout.LayoutParams) text.getLayoutParams();
        assertTrue(place.leftMargin > left && place.topMargin > top);

        // A single undo restores both margins exactly, so the whole drag, down to up, counts as
        // one step.
        activity.findViewById(R.id.ib_cancel).performClick();
        ShadowLooper.idleMainLooper();
        place = (FrameLayout.LayoutParams) text.getLayoutParams();
        assertEquals(left, place.leftMargin);
        assertEquals(top, place.topMargin);
    }

    @Test
    public void settingsTabShowsTheLabelAndSavesTheChangedSize() throws Exception {
        EditLabelActivity activity = openNewLabel();
        openSettings(activity);
        EditText width = activity.findViewById(R.id.et_width);
        // The settings tab shows the new label's default width of 50.
        assertEquals("50", width.getText().toString());
        width.setText("60");
        ((EditText) activity.findViewById(R.id.et_name)).setText("价签二");
        // bt_ok applies the edited size and name to the label before save sends it to the server.
        activity.findViewById(R.id.bt_ok).performClick();
        ShadowLooper.idleMainLooper();
        save(activity);

        LabelInfo saved = ServiceFactory.create(MainApi.class)
                .getLabelData(activity.getLabelInfo().getId(), 0).blockingFirst().data;
        assertEquals(60, saved.getWidth());
        assertEquals("价签二", saved.getName());
    }

    /**
     * Reaches 设置 by way of 属性 and returns the pager, so callers can check which tab is shown.
     */
    private static ViewPager openSettings(EditLabelActivity activity) {
        ViewPager tabs = activity.findViewById(R.id.viewPager);
        tabs.setCurrentItem(1); // 属性, which also lays out 设置 beside it
        ShadowLooper.idleMainLooper();
        tabs.setCurrentItem(2); // 设置
        ShadowLooper.idleMainLooper();
        return tabs;
    }

    @Test
    public void previewAfterChangedSettingsSavesThemAndOpensThePreview() throws Exception {
        EditLabelActivity activity = openNewLabel();
        ViewPager tabs = openSettings(activity);
        ((EditText) activity.findViewById(R.id.et_height)).setText("15"); // the least height

        // The height is typed but never applied with bt_ok, so ib_review must apply and save it
        // itself, as the stored height of 15 shows; the 600 ms advance runs work the click delays.
        activity.findViewById(R.id.ib_review).performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent preview = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewLabelActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(15, ServiceFactory.create(MainApi.class)
                .getLabelData(activity.getLabelInfo().getId(), 0).blockingFirst().data.getHeight());
    }

    @Test
    public void emptySizeInTheSettingsIsReportedOnSaveAndPreview() {
        EditLabelActivity activity = openNewLabel();
        ViewPager tabs = openSettings(activity);
        ((EditText) activity.findViewById(R.id.et_width)).setText("");

        // The toast is shown during the click itself, before the looper is idled.
        activity.findViewById(R.id.bt_ok).performClick();
        assertEquals("标签宽度不正确", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        // Counting toasts proves the preview click below shows a new toast, not the one left from
        // bt_ok.
        int shown = ShadowToast.shownToastCount();
        activity.findViewById(R.id.ib_review).performClick();
        ShadowLooper.idleMainLooper(); // lets the next click through
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("标签宽度不正确", ShadowToast.getTextOfLatestToast());
        // The pager stays on 设置 (index 2), where the size can be corrected.
        assertEquals(2, tabs.getCurrentItem());
    }

    @Test
    public void pictureTileThatShowedTheCameraNoLongerOpensIt() {
        Context context = RuntimeEnvironment.getApplication();
        // A "camera" URI at position 0 and a picture file after it.
        PictureAdapter pictures = new PictureAdapter(context,
                Arrays.asList(Uri.parse("camera"), Uri.parse("/pictures/a.png")));
        List<Integer> tapped = new ArrayList<>();
        pictures.setOnItemClickListener((v, position) -> tapped.add(position));
        // One holder is bound to two positions in turn, as a recycled view is while scrolling.
        RecyclerView.ViewHolder tile = pictures.onCreateViewHolder(new FrameLayout(context), 0);
        pictures.onBindViewHolder(tile, 0);
        pictures.onBindViewHolder(tile, 1); // scrolled: the camera's tile shows a picture

        tile.itemView.performClick();
        // The empty list shows that, after rebinding, the tap reached no item listener at all.
        assertEquals(new ArrayList<Integer>(), tapped);
    }

    @Test
    public void attributeTabShowsThePanelOfTheElementAddedBefore() {
        EditLabelActivity activity = openNewLabel();
        // The element exists before the attribute tab is first opened, so the panel must bind to
        // an already selected element.
        activity.addElement(EBaseView.ViewType.TEXT, null);
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1); // 属性
        ShadowLooper.idleMainLooper();
        EditText content = activity.findViewById(R.id.et_content);
        assertEquals(((LabelBaseView) activity.getSelectedView()).getViewInfo(EBaseView.ViewType.TEXT).v,
                content.getText().toString());
    }
}
