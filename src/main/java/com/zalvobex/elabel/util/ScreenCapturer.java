/*
 * Takes one screenshot through a MediaProjection. startCapture mirrors the display into a virtual
 * display backed by an ImageReader. On the first frame it copies the pixels into a bitmap and
 * releases the display, the reader and the projection. It then crops the bitmap to the requested
 * area and passes it to every registered callback on the main thread. A given projection therefore
 * yields one capture, and callbacks must be added before the frame arrives.
 */
package com.zalvobex.elabel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Captures the screen once through a MediaProjection and hands the area of the given Rect (the
 * whole screen without one) to the callbacks as a Bitmap.
 */
public class ScreenCapturer {
    public interface CaptureCallback {
        void onCaptured(Bitmap bitmap);
    }

    private static ScreenCapturer instance;
    private final Context context;
    private final List<CaptureCallback> callbacks = new CopyOnWriteArrayList<>();

    private ScreenCapturer(Context context) {
        this.context = context;
    }

    public static synchronized ScreenCapturer getInstance(Context context) {
        // A call with a different context replaces the instance, and callbacks added to the old
        // one no longer receive anything.
        if (instance == null || instance.context != context) {
            instance = new ScreenCapturer(context);
        }
        return instance;
    }

    public void addCallback(CaptureCallback callback) {
        callbacks.add(callback);
    }

    public void startCapture(MediaProjection projection, Rect rect) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels, height = metrics.heightPixels;
        // RGBA_8888 with four bytes per pixel matches the ARGB_8888 bitmap that
        // copyPixelsFromBuffer fills below.
        ImageReader reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        VirtualDisplay display = projection.createVirtualDisplay("capture", width, height, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.getSurface(), null, null);
        reader.setOnImageAvailableListener(r -> {
            Image image = r.acquireLatestImage();
            if (image == null) return;
            Image.Plane plane = image.getPlanes()[0];
            // Rows may be padded, so the bitmap is as wide as a full row in pixels. For example, a
            // row stride of 4352 bytes at 4 bytes per pixel gives 1088 columns for a 1080-pixel
            // screen; the crop below drops the extra columns.
            Bitmap screen = Bitmap.createBitmap(plane.getRowStride() / plane.getPixelStride(), height,
                    Bitmap.Config.ARGB_8888);
            screen.copyPixelsFromBuffer(plane.getBuffer());
            // Everything is released right after the first frame, so later frames never reach this
            // listener.
            image.close();
            display.release();
            r.close();
            projection.stop();
            // The rect must lie inside width by height, or Bitmap.createBitmap throws.
            Rect area = rect != null ? rect : new Rect(0, 0, width, height);
            Bitmap shot = Bitmap.createBitmap(screen, area.left, area.top, area.width(), area.height());
            for (CaptureCallback callback : callbacks) {
                callback.onCaptured(shot);
            }
        }, new Handler(Looper.getMainLooper()));
    }
}
