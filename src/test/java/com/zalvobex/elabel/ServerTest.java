package com.zalvobex.elabel;

import com.zalvobex.elabel.data.net.ServiceFactory;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import standin.server.LabelServer;

/**
 * Base of the tests that reach the stand-in server: it runs on a free port of this machine and
 * the app's base URL setting points at it.
 */
public abstract class ServerTest {
    protected LabelServer server;

    @Before
    public void startServer() throws Exception {
        server = new LabelServer(0).start();
        System.setProperty("elabel.baseUrl", server.baseUrl());
        ServiceFactory.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
    }
}
