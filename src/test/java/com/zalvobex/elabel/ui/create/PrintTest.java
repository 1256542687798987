/*
 * Tests the print flow from the preview screen against the test server. openPreview signs in,
 * optionally binds a printer, creates a label and opens the preview with one text element. print
 * submits two copies, advances the main-thread clock while the order is open, then posts the
 * printer's report through printerReports and follows the result screen. Without a printer, or
 * with a count of 0, the print button only shows a toast.
 */
package com.zalvobex.elabel.ui.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.ServerTest;
import com.zalvobex.elabel.bean.label.LabelInfo;
import com.zalvobex.elabel.view.label.EBaseView;
import com.zalvobex.elabel.view.label.bean.ViewInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PrintTest extends ServerTest {
    private static final String PRINTER = "ELP0000000001";

    /**
     * The w, h and s extras are passed to the preview exactly as given here.
     */
    private PreviewLabelActivity openPreview(boolean withPrinter) throws Exception {
        signIn("13800000041");
        if (withPrinter) {
            bindPrinter(PRINTER);
        }
        LabelInfo label = createLabel("价签");
        ArrayList<ViewInfo> items = new ArrayList<>();
        ViewInfo text = new ViewInfo();
        text.type = EBaseView.ViewType.TEXT;
        text.v = "价格 12.5";
        items.add(text);
        PreviewLabelActivity preview = Robolectric.buildActivity(PreviewLabelActivity.class, new Intent()
                .putExtra("label", label).putParcelableArrayListExtra("data", items)
                .putExtra("w", 400).putExtra("h", 240).putExtra("s", 8f)).setup().get();
        // With a printer, waits until the preview shows it as the chosen one; without one the
        // condition is true at once.
        waitFor(() -> !withPrinter || PRINTER.equals(text(preview, R.id.tv_choose_printer)));
        return preview;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What the printer does when it is done: it reports the order's status to the server. */
    private void printerReports(String orderId, int status, String message) throws Exception {
        // Builds the JSON body by hand, putting the message between quotes as given, and requires
        // a 200 reply from the server.
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "printer/report").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("{\"orderId\":\"" + orderId + "\",\"status\":" + status + ",\"message\":\"" + message + "\"}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
    }

    /** Prints two copies and returns the result screen opened once the printer reports the status. */
    private PrintResultActivity print(int status, String message) throws Exception {
        PreviewLabelActivity preview = openPreview(true);
        ((EditText) preview.findViewById(R.id.et_number)).setText("2");
        preview.findViewById(R.id.bt_print).performClick();
        // orderId is set once the print request has been answered.
        waitFor(() -> preview.orderId != null);
        // Advances the clock so the screen's timed checks run while the order is still open; no
        // result screen may appear yet.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        waitFor(() -> false); // the order is still waiting: the screen keeps asking
        assertEquals(null, Shadows.shadowOf(preview).peekNextStartedActivity());

        printerReports(preview.orderId, status, message);
        // Another 5 seconds, so the next check sees the status that was just reported.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        waitFor(() -> Shadows.shadowOf(preview).peekNextStartedActivity() != null);
        Intent result = Shadows.shadowOf(preview).getNextStartedActivity();
        assertEquals(PrintResultActivity.class.getName(), result.getComponent().getClassName());
        return Robolectric.buildActivity(PrintResultActivity.class, result).setup().get();
    }

    @Test
    public void printedLabelShowsSuccessOnceThePrinterReportsIt() throws Exception {
        // Status 0 leads to the success text.
        PrintResultActivity result = print(0, "");
        assertEquals("打印任务成功", text(result, R.id.tv_result));
    }

    @Test
    public void failedPrintShowsThePrintersMessage() throws Exception {
        // Status 3 is a failure, and the printer's message appears in tv_info.
        PrintResultActivity result = print(3, "缺纸");
        assertEquals("打印失败", text(result, R.id.tv_result));
        assertEquals("缺纸", text(result, R.id.tv_info));
    }

    @Test
    public void printNeedsAPrinterAndAPositiveCount() throws Exception {
        PreviewLabelActivity preview = openPreview(false);
        // Without a bound printer the preview warns on opening but still draws the label.
        waitFor(() -> "请先添加打印机".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请先添加打印机", ShadowToast.getTextOfLatestToast());
        assertNotNull("the label is drawn for the preview",
                ((ImageView) preview.findViewById(R.id.iv_img)).getDrawable());
        preview.findViewById(R.id.bt_print).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请选择打印机", ShadowToast.getTextOfLatestToast());

        ((TextView) preview.findViewById(R.id.tv_choose_printer)).setText(PRINTER);
        ((EditText) preview.findViewById(R.id.et_number)).setText("0");
        preview.findViewById(R.id.bt_print).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("打印数量错误", ShadowToast.getTextOfLatestToast());
    }
}
