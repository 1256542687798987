/*
 * Checks that printer states published over MQTT reach the app as notifications, and that the MQTT
 * service tries a failing broker again. Each test signs in, binds printers and starts
 * MyMQTTService. A Paho client then acts as the printer. Before each test, the screens' showing
 * and resumed flags are cleared so the app counts as in the background.
 */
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
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Printer states over MQTT, through the broker this machine runs (see README). */
@RunWith(RobolectricTestRunner.class)
public class MqttStatusTest extends ServerTest {
    public static final String PRINTER = "ELP0000000009";
    private static final String SECOND_PRINTER = "ELP0000000010";

    @Before
    public void appInBackground() {
        ELabelMainActivity.isShowing = false;
        DeviceListActivity.isShowing = false;
        PrintRecordActivity.resumed = false;
    }

    /** Signs in with a bound printer and starts the MQTT service as the main screen does. */
    public static ServiceController<MyMQTTService> startService() {
        bindPrinter(PRINTER);
        // create() runs before startCommand, matching the order in which Android calls onCreate
        // and onStartCommand for a started service.
        return Robolectric.buildService(MyMQTTService.class, new Intent().putExtra("type", 0)).create().startCommand(0, 1);
    }

    /**
     * Publishes on the printer's topic as the printer does, again until the app shows it: the
     * service subscribes once it has connected.
     */
    public static void printerPublishes(String printerCode, String text, BooleanSupplier shown) throws Exception {
        // A fresh client id for each call matters because an MQTT broker drops an existing session
        // when another client connects with the same id.
        MqttClient printer = new MqttClient("tcp://127.0.0.1:1883", "printer-" + System.nanoTime(), new MemoryPersistence());
        printer.connect();
        // Runs up to 50 rounds, each publishing once and idling about 8 x 25 ms, so the wait is
        // bounded near 10 s. A QoS 0, non-retained message sent before the subscription exists is
        // lost, hence the repeats.
        for (int i = 0; i < 50 && !shown.getAsBoolean(); i++) {
            printer.publish("print/" + printerCode, text.getBytes(StandardCharsets.UTF_8), 0, false);
            waitFor(() -> false, 8);
        }
        printer.disconnect();
        printer.close();
    }

    /**
     * Matches any posted notification whose text is the printer code followed by the fixed status
     * suffix, so each printer's notification is told apart by its code.
     */
    private static BooleanSupplier notified(String printerCode) {
        NotificationManager notifications = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return () -> Shadows.shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> (printerCode + "状态：在线").equals(n.extras.getString(Notification.EXTRA_TEXT)));
    }

    @Test
    public void printerStateOnItsTopicIsNotified() throws Exception {
        signIn("13800000051");
        ServiceController<MyMQTTService> service = startService();

        printerPublishes(PRINTER, "p/1", notified(PRINTER));
        assertTrue(notified(PRINTER).getAsBoolean());
        service.destroy();
    }

    @Test
    public void sameStateFromAnotherPrinterIsNotifiedToo() throws Exception {
        signIn("13800000052");
        bindPrinter(SECOND_PRINTER);
        ServiceController<MyMQTTService> service = startService();

        printerPublishes(PRINTER, "p/1", notified(PRINTER));
        // The same payload from a second printer must yield a notification of its own.
        printerPublishes(SECOND_PRINTER, "p/1", notified(SECOND_PRINTER));
        assertTrue(notified(SECOND_PRINTER).getAsBoolean());
        service.destroy();
    }

    /**
     * A broker that takes each connection and drops it at once, counting them. Paho opens two
     * connections for each connect (MQTT 3.1.1, then 3.1), so six are three connects.
     */
    @Test
    public void unreachableBrokerIsTriedAgainAfterEachFailure() throws Exception {
        AtomicInteger attempts = new AtomicInteger();
        // Port 0 lets the system pick a free loopback port, which setMqttBroker passes to the
        // server so the app connects here.
        try (ServerSocket broker = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try {
                    while (true) {
                        // Each connection is closed at once and counted. Closing the ServerSocket
                        // when the try ends makes accept throw, which ends the thread.
                        broker.accept().close();
                        attempts.incrementAndGet();
                    }
                } catch (IOException closed) {
                    // the test is over
                }
            }).start();
            server.setMqttBroker("127.0.0.1", broker.getLocalPort());
            signIn("13800000053");
            ServiceController<MyMQTTService> service = startService();

            // Each round sleeps 25 ms and advances the main looper 15 s of virtual time, so
            // delayed posted tasks come due. The loop stops at 6 connections or after 200 rounds.
            for (int i = 0; i < 200 && attempts.get() < 6; i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
            }
            service.destroy();
        }
        assertTrue("connection attempts: " + attempts.get(), attempts.get() >= 6);
    }
}
