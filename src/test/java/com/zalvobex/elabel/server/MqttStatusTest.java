package com.zalvobex.elabel.server;

import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zalvobex.elabel.ServerTest;
import com.zalvobex.elabel.ui.main.ELabelMainActivity;
import com.zalvobex.elabel.ui.my.DeviceListActivity;
import com.zalvobex.elabel.ui.my.PrintRecordActivity;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Printer states over MQTT, through the broker this machine runs (see README). */
@RunWith(RobolectricTestRunner.class)
public class MqttStatusTest extends ServerTest {
    public static final String PRINTER = "ELP0000000009";

    @Before
    public void appInBackground() {
        ELabelMainActivity.isShowing = false;
        DeviceListActivity.isShowing = false;
        PrintRecordActivity.resumed = false;
    }

    /** Signs in with a bound printer and starts the MQTT service as the main screen does. */
    public static ServiceController<MyMQTTService> startService() {
        bindPrinter(PRINTER);
        return Robolectric.buildService(MyMQTTService.class, new Intent().putExtra("type", 0)).create().startCommand(0, 1);
    }

    /**
     * Publishes on the printer's topic as the printer does, again until the app shows it: the
     * service subscribes once it has connected.
     */
    public static void printerPublishes(String text, BooleanSupplier shown) throws Exception {
        MqttClient printer = new MqttClient("tcp://127.0.0.1:1883", "printer-" + System.nanoTime(), new MemoryPersistence());
        printer.connect();
        for (int i = 0; i < 50 && !shown.getAsBoolean(); i++) {
            printer.publish("print/" + PRINTER, text.getBytes(StandardCharsets.UTF_8), 0, false);
            waitFor(() -> false, 8);
        }
        printer.disconnect();
        printer.close();
    }

    @Test
    public void printerStateOnItsTopicIsNotified() throws Exception {
        signIn("13800000051");
        ServiceController<MyMQTTService> service = startService();
        NotificationManager notifications = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        BooleanSupplier notified = () -> Shadows.shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> (PRINTER + "状态：在线").equals(n.extras.getString(Notification.EXTRA_TEXT)));

        printerPublishes("p/1", notified);
        assertTrue(notified.getAsBoolean());
        service.destroy();
    }
}
