/*
 * Covers the screens under "my": adding a printer by serial and code, listing it and unbinding it
 * through the swipe menu, refusing a printer already bound to another account, scanning a
 * printer's QR code from a gallery picture and from a camera frame, sending feedback, the About
 * screen's version check, a stopped update followed by a complete one, and account deletion.
 * Results are checked in the UI and also straight on the server, through MainApi or LoginApi
 * called from the test thread. click idles after each tap, and toastIs compares the latest toast.
 */
package com.zalvobex.elabel.ui.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zalvobex.elabel.R;
import com.zalvobex.elabel.ServerTest;
import com.zalvobex.elabel.base.mvp.UserSessionImpl;
import com.zalvobex.elabel.data.net.ServiceFactory;
import com.zalvobex.elabel.server.MyMQTTService;
import com.zalvobex.elabel.server.http.api.LoginApi;
import com.zalvobex.elabel.server.http.api.MainApi;
import com.zalvobex.elabel.ui.scancode.ScanCodeActivity;
import com.zalvobex.scancode.zxing.ZXingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MyScreensTest extends ServerTest {
    /**
     * Printer serial shared by the tests; the scan test adds "-1234", matching the code that
     * addPrinter types.
     */
    private static final String PRINTER = "ELP0000000007";

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(); // ButterKnife takes one click per frame
    }

    /**
     * text.equals is used so that a missing toast, where the latest toast text is null, yields
     * false instead of throwing.
     */
    private static boolean toastIs(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Asks the server directly, blocking on the first emission of getDevices with an empty query,
     * so the count does not depend on any screen being refreshed.
     */
    private static int boundPrinters() {
        return ServiceFactory.create(MainApi.class).getDevices(new HashMap<>()).blockingFirst().data.items.size();
    }

    /**
     * Opens the add screen, types the serial and code 1234 and taps add; it returns without
     * waiting for the server's answer.
     */
    private DeviceAddActivity addPrinter(String code) {
        DeviceAddActivity add = Robolectric.buildActivity(DeviceAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_sn)).setText(code);
        ((EditText) add.findViewById(R.id.et_code)).setText("1234");
        click(add, R.id.bt_add);
        return add;
    }

    @Test
    public void printerAddedByItsCodeIsListedWatchedAndUnbound() throws Exception {
        signIn("13800000061");
        DeviceAddActivity add = addPrinter(PRINTER);
        waitFor(() -> toastIs("添加成功"));
        assertTrue(add.isFinishing());
        // On success the add screen starts a service with the serial as its "data" extra.
        assertEquals(PRINTER, Shadows.shadowOf(add).getNextStartedService().getStringExtra("data"));

        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        SwipeRecyclerView printers = list.findViewById(R.id.recyclerView);
        // getOriginAdapter is the list's own adapter, so the count covers printer rows only; the
        // wait lasts until the server's answer is shown.
        waitFor(() -> printers.getOriginAdapter().getItemCount() == 1);
        // The view holder for position 0 exists only once the list has been laid out.
        View item = laidOut(printers).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(PRINTER, ((TextView) item.findViewById(R.id.tv_name)).getText().toString());

        // swipe_right is the right-hand swipe menu of the item; its first child is the unbind
        // action, which asks for confirmation.
        ViewGroup menu = item.findViewById(com.yanzhenjie.recyclerview.x.R.id.swipe_right);
        menu.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        waitFor(() -> toastIs("解除绑定成功"));
        // The server reports no printers for the account, and the list shows its empty view.
        assertEquals(0, boundPrinters());
        assertEquals(View.VISIBLE, list.findViewById(R.id.lin_empty).getVisibility());
    }

    @Test
    public void printerOfAnotherAccountIsRefused() throws Exception {
        signIn("13800000062");
        addPrinter(PRINTER);
        waitFor(() -> toastIs("添加成功"));
        // A second account tries the same serial the first account bound.
        signIn("13800000063");
        addPrinter(PRINTER);
        waitFor(() -> toastIs("打印机已被绑定"));
        assertTrue(toastIs("打印机已被绑定"));
        // The refused attempt leaves the second account with no printers.
        assertEquals(0, boundPrinters());
    }

    @Test
    public void scannedPrinterCodeOpensTheAddScreenWithIt() throws Exception {
        // The code holds the serial and the code joined by a dash, the text a printer's QR code is
        // expected to carry.
        BitMatrix matrix = new QRCodeWriter().encode(PRINTER + "-1234", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap code = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            // Each set module of the matrix is painted black and every other pixel white, giving a
            // 200 by 200 picture of the code.
            for (int y = 0; y < 200; y++) code.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        }
        File picture = File.createTempFile("code", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Camera permission is granted first so the scan screen opens without asking for it.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<ScanCodeActivity> scanScreen = Robolectric.buildActivity(ScanCodeActivity.class).setup();
        ScanCodeActivity scan = scanScreen.get();
        click(scan, R.id.bt_scan_image);
        Intent gallery = Shadows.shadowOf(scan).getNextStartedActivity();
        // The picture button asks for a picture through an ACTION_PICK intent.
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Feeding the result back as if the PNG file had been picked makes the screen decode that
        // file.
        Shadows.shadowOf(scan).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> Shadows.shadowOf(scan).peekNextStartedActivity() != null);

        Intent add = Shadows.shadowOf(scan).getNextStartedActivity();
        assertEquals(DeviceAddActivity.class.getName(), add.getComponent().getClassName());
        // The whole scanned text, serial and code together, is passed on as "data".
        assertEquals(PRINTER + "-1234", add.getStringExtra("data"));

        scanScreen.pause().resume(); // back from the add page: the camera scans again
        ((ZXingView) scan.findViewById(R.id.zxingview)).decodeFrame(code);
        // The same code in a camera frame leads to a second start of the add screen.
        waitFor(() -> Shadows.shadowOf(scan).peekNextStartedActivity() != null);
        assertEquals(DeviceAddActivity.class.getName(),
                Shadows.shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneAsked() throws Exception {
        signIn("13800000064");
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        click(feedback, R.id.bt_submit);
        // An empty submit is refused with a toast right away, before the content is typed.
        assertTrue(toastIs("给点意见吧"));
        ((EditText) feedback.findViewById(R.id.et_content)).setText("打印偏淡");
        click(feedback, R.id.bt_submit);
        waitFor(() -> toastIs("意见已反馈"));
        assertTrue(feedback.isFinishing());
        // The server's feedback is also the failure message, so a failed check shows what was
        // stored.
        assertTrue(server.feedback().toString(), server.feedback().toString().contains("打印偏淡"));
    }

    @Test
    public void aboutShowsTheVersionAndThatItIsTheLatest() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version text is the app name and version joined by two spaces.
        assertEquals("eLabel  1.0", ((TextView) about.findViewById(R.id.tv_ver)).getText().toString());
        click(about, R.id.re_check_update);
        // No newer version is published in this test, so the check reports the current one as the
        // latest.
        waitFor(() -> toastIs("当前已经是最新版本"));
        assertTrue(toastIs("当前已经是最新版本"));
    }

    /** Confirms the update that the version check offers. */
    private static void confirmUpdate(AboutActivity about) throws Exception {
        click(about, R.id.re_check_update);
        // The check is asynchronous, so this waits for a dialog that is showing and has a confirm
        // button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
    }

    @Test
    public void stoppedUpdateLeavesNoFileAndTheNextOneIsTheNewest() throws Exception {
        server.publishVersion(2, "apk of version 2".getBytes(StandardCharsets.UTF_8));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        confirmUpdate(about);
        // The download is written to label.apk in the session's download directory.
        File apk = new File(new UserSessionImpl().getDownloadDir(), "label.apk");
        for (int i = 0; i < 200 && !apk.exists(); i++) Thread.sleep(10); // being written
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_stop).performClick();
        // Stopping the download deletes the partly written file at once, checked without waiting.
        assertFalse(apk.exists());
        waitFor(() -> Shadows.shadowOf(about).getNextStartedActivity() != null); // the stopped one ends

        byte[] newest = "apk of version 3".getBytes(StandardCharsets.UTF_8);
        // Version 3 is published before the second check, so the second download must bring the
        // newer bytes.
        server.publishVersion(3, newest);
        confirmUpdate(about);
        waitFor(() -> Shadows.shadowOf(about).peekNextStartedActivity() != null);
        Intent install = Shadows.shadowOf(about).getNextStartedActivity();
        // The installed file holds exactly the version 3 bytes, so nothing of the stopped version
        // 2 download remains in it.
        assertArrayEquals(newest, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void accountIsDeletedOnlyOnceAgreedAndConfirmed() throws Exception {
        signIn("13800000065");
        DestroyAccountActivity destroy = Robolectric.buildActivity(DestroyAccountActivity.class).setup().get();
        destroy.findViewById(R.id.btnConfirm).performClick();
        // Without the agreement box ticked, the confirm button only shows a toast.
        assertTrue(toastIs("请先阅读并同意以上内容"));

        ((CheckBox) destroy.findViewById(R.id.cbAgree)).setChecked(true);
        destroy.findViewById(R.id.btnConfirm).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Ticked, the button opens a confirmation dialog, and only its confirm button starts the
        // deletion.
        assertEquals("确定要注销账号吗？", ((TextView) confirm.findViewById(R.id.tv_text)).getText().toString());
        confirm.findViewById(R.id.bt_confirm).performClick();
        waitFor(() -> toastIs("账号注销成功"));
        assertTrue(destroy.isFinishing());
        // Deleting the account stops the MQTT service.
        assertEquals(MyMQTTService.class.getName(),
                Shadows.shadowOf(destroy).getNextStoppedService().getComponent().getClassName());
        // A password login for the deleted number now gets the same message as a wrong password.
        assertEquals("账号或密码错误", ServiceFactory.create(LoginApi.class).pwdLogin(new UserSessionImpl().createJsonBody(
                "{\"phoneNumber\":\"13800000065\",\"password\":\"abc12345\"}")).blockingFirst().msg);
    }
}
