package com.zalvobex.scancode.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import scan.code.core.view.delegate.ZXingDelegate;

/**
 * Scan view: decodes codes with ZXing core, from images (decodeImage) and from camera frames
 * (decodeFrame). The camera is a device and is not driven here: startCamera and the flashlight
 * only keep their state, and frames come from whoever has them.
 */
public class ZXingView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ZXingDelegate delegate;
    private boolean cameraOpen;
    private boolean scanning;
    private boolean flashlight;

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(ZXingDelegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        cameraOpen = true;
    }

    public void startPreview() {
        cameraOpen = true;
    }

    public void stopCamera() {
        cameraOpen = false;
        scanning = false;
        flashlight = false;
    }

    public void startScan() {
        scanning = true;
    }

    public void stopScan() {
        scanning = false;
    }

    public void destroy() {
        stopCamera();
        delegate = null;
    }

    /**
     * Switches the flashlight and returns its new state.
     */
    public boolean toggleFlashlight() {
        flashlight = cameraOpen && !flashlight;
        return flashlight;
    }

    /**
     * A camera frame: decoded and reported while scanning.
     */
    public void decodeFrame(Bitmap frame) {
        if (cameraOpen && scanning) decodeInBackground(frame, null);
    }

    /**
     * Decodes the image file off the main thread and reports the text, or null, to the delegate.
     */
    public void decodeImage(String path) {
        decodeInBackground(null, path);
    }

    private void decodeInBackground(final Bitmap frame, final String path) {
        new Thread(() -> {
            final String result = decode(frame != null ? frame : path == null ? null : BitmapFactory.decodeFile(path));
            mainHandler.post(() -> {
                if (delegate != null) delegate.onScanResult(result);
            });
        }).start();
    }

    static String decode(Bitmap bitmap) {
        if (bitmap == null) return null;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
