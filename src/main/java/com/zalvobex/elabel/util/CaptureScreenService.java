/*
 * Runs screen capture inside a service: onStartCommand puts the service in the foreground,
 * rebuilds a MediaProjection from the result code and data Intent passed as extras, and hands it
 * with a capture Rect to a ScreenCapturer obtained in onCreate. Bound clients receive the service
 * itself through LocalBinder and register capture callbacks on the same capturer. onCreate must
 * run before startCapture or addCallback, since both use the capturer it sets.
 */
package com.zalvobex.elabel.util;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.IBinder;

import com.zalvobex.elabel.ui.main.ELabelMainActivity;
import com.zalvobex.elabel.utils.NotificationHelper;

public class CaptureScreenService extends Service {
    private final IBinder binder = new LocalBinder();
    private ScreenCapturer capturer;
    private MediaProjectionManager projectionManager;

    public class LocalBinder extends Binder {
        public CaptureScreenService getService() {
            return CaptureScreenService.this;
        }
    }

    /**
     * Delegates to the capturer, then leaves the foreground state and removes its notification
     * (the true argument).
     */
    public void startCapture(MediaProjection projection, Rect rect) {
        capturer.startCapture(projection, rect);
        stopForeground(true);
    }

    public void addCallback(ScreenCapturer.CaptureCallback callback) {
        capturer.addCallback(callback);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CommonUtils.log("CaptureScreenService onCreate");
        projectionManager = (MediaProjectionManager) getApplicationContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        capturer = ScreenCapturer.getInstance(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        CommonUtils.log("CaptureScreenService onDestroy");
        projectionManager = null;
        super.onDestroy();
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CommonUtils.log("onStartCommand: " + intent);
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        Notification notification = NotificationHelper.getInstance(this)
                .getForegroundBuilder(new Intent(this, ELabelMainActivity.class)).build();
        startForeground(1558, notification);
        // Missing extras give code -1 and null data and rect; the projection is requested only
        // after startForeground above.
        int code = intent.getIntExtra("code", -1);
        Intent data = intent.getParcelableExtra("data");
        Rect rect = intent.getParcelableExtra("rect");
        startCapture(projectionManager.getMediaProjection(code, data), rect);
        return super.onStartCommand(intent, flags, startId);
    }
}
