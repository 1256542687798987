package com.zalvobex.elabel.util;

import static org.junit.Assert.assertTrue;

import android.app.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CaptureScreenServiceTest {
    /** A sticky service restarted by the system gets no intent: it has nothing to capture. */
    @Test
    public void restartWithoutIntentStopsTheService() {
        CaptureScreenService service = Robolectric.buildService(CaptureScreenService.class).create().get();
        service.onStartCommand(null, Service.START_FLAG_RETRY, 1);
        assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
    }
}
