/*
 * Checks the print-record screen against records created by really printing a label from the
 * preview screen. printLabel prints one copy on the printer that MqttStatusTest watches and waits
 * until the server counts exactly one record, so each test starts from one waiting task.
 * firstRecord waits for that single row and returns its view, and state reads its status text. The
 * tests cover a status change published by the printer over MQTT, a type filter kept when the
 * screen is recreated, and a waiting task cancelled by the user.
 */
package com.zalvobex.elabel.ui.my;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zalvobex.elabel.R;
import com.zalvobex.elabel.ServerTest;
import com.zalvobex.elabel.bean.label.LabelInfo;
import com.zalvobex.elabel.data.net.ServiceFactory;
import com.zalvobex.elabel.server.MqttStatusTest;
import com.zalvobex.elabel.server.MyMQTTService;
import com.zalvobex.elabel.server.http.api.MainApi;
import com.zalvobex.elabel.ui.create.PreviewLabelActivity;
import com.zalvobex.elabel.view.label.bean.ViewInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PrintRecordTest extends ServerTest {

    /** Prints a label on the printer the MQTT service watches, from the preview screen. */
    private void printLabel() throws Exception {
        // createLabel makes a label on the server; the preview receives it with an empty list of
        // view items and a size of 400 by 240.
        LabelInfo label = createLabel("价签");
        PreviewLabelActivity preview = Robolectric.buildActivity(PreviewLabelActivity.class, new Intent()
                .putExtra("label", label).putParcelableArrayListExtra("data", new ArrayList<ViewInfo>())
                .putExtra("w", 400).putExtra("h", 240)).setup().get();
        TextView printer = preview.findViewById(R.id.tv_choose_printer);
        // The preview can print only once it shows the watched printer as chosen, which depends on
        // the printer being bound or the service being started.
        waitFor(() -> MqttStatusTest.PRINTER.equals(printer.getText().toString()));
        ((EditText) preview.findViewById(R.id.et_number)).setText("1");
        preview.findViewById(R.id.bt_print).performClick();
        // The server is queried until the account has exactly one print record; a second record
        // would keep the wait from ending.
        waitFor(() -> ServiceFactory.create(MainApi.class).getPrintRecord(new HashMap<>())
                .blockingFirst().data.totalCount == 1);
        // The idle runs what the preview posted after the print before the caller continues.
        ShadowLooper.idleMainLooper();
    }

    private static View firstRecord(PrintRecordActivity records) throws Exception {
        SwipeRecyclerView list = records.findViewById(R.id.recyclerView);
        // Waits for exactly one row, so a list with a leftover record keeps waiting.
        waitFor(() -> list.getOriginAdapter().getItemCount() == 1);
        return laidOut(list).findViewHolderForAdapterPosition(0).itemView;
    }

    private static String state(PrintRecordActivity records) throws Exception {
        return ((TextView) firstRecord(records).findViewById(R.id.tv_state)).getText().toString();
    }

    @Test
    public void taskResultPublishedByThePrinterUpdatesTheRecord() throws Exception {
        signIn("13800000071");
        // This test starts the MQTT service itself instead of calling bindPrinter as the other
        // tests do.
        ServiceController<MyMQTTService> service = MqttStatusTest.startService();
        printLabel();
        PrintRecordActivity records = Robolectric.buildActivity(PrintRecordActivity.class,
                new Intent().putExtra("printCode", MqttStatusTest.PRINTER)).setup().get();
        // A new record starts as waiting to print.
        assertEquals("等待打印", state(records));
        // The order number of the only record names the task in the topic the printer publishes
        // to.
        String orderId = ServiceFactory.create(MainApi.class).getPrintRecord(new HashMap<>())
                .blockingFirst().data.items.get(0).orderNo;

        // The printer publishes on topic t/<order>/10001, and the condition holds once the row
        // reads printed; an exception from state is rethrown as AssertionError so it fails the
        // test.
        MqttStatusTest.printerPublishes(MqttStatusTest.PRINTER, "t/" + orderId + "/10001", () -> {
            try {
                return "打印成功".equals(state(records));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The record stays printed after the service is destroyed, so the new status is kept by
        // the screen, not only delivered.
        service.destroy();
        assertEquals("打印成功", state(records));
    }

    @Test
    public void chosenTypeFilterOutlivesRecreation() throws Exception {
        signIn("13800000073");
        bindPrinter(MqttStatusTest.PRINTER);
        printLabel(); // a waiting task
        ActivityController<PrintRecordActivity> screen = Robolectric.buildActivity(PrintRecordActivity.class).setup();
        // Waiting for the row first makes the filter tap happen on a loaded screen.
        firstRecord(screen.get());
        screen.get().findViewById(R.id.tv_type).performClick();
        // The type filter opens as a popup window, reached through the application's shadow.
        View types = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        laidOut((RecyclerView) types.findViewById(R.id.recyclerView)).getChildAt(2).performClick(); // 打印成功
        types.findViewById(R.id.bt_confirm).performClick();

        // Recreation builds a new activity instance, so the filter must be restored rather than
        // kept in the old view.
        PrintRecordActivity records = screen.recreate().get();
        SwipeRefreshLayout loading = records.findViewById(R.id.refreshLayout);
        // The check waits until the reload finishes, so the empty list is the filtered result and
        // not a list still loading.
        waitFor(() -> !loading.isRefreshing());
        assertEquals("打印成功", ((TextView) records.findViewById(R.id.tv_type)).getText().toString());
        // The only record is still waiting, so the printed filter leaves the list empty.
        assertEquals(0, ((SwipeRecyclerView) records.findViewById(R.id.recyclerView)).getOriginAdapter().getItemCount());
    }

    @Test
    public void waitingTaskIsCancelled() throws Exception {
        signIn("13800000072");
        bindPrinter(MqttStatusTest.PRINTER);
        printLabel();
        PrintRecordActivity records = Robolectric.buildActivity(PrintRecordActivity.class).setup().get();
        // Cancelling works on a task that is still waiting.
        firstRecord(records).findViewById(R.id.tv_cancel_print).performClick();
        waitFor(() -> "取消打印任务成功".equals(ShadowToast.getTextOfLatestToast()));
        // A cancelled task is then shown with the failed status.
        assertEquals("打印失败", state(records));
    }
}
