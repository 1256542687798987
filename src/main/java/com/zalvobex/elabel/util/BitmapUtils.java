/*
 * Converts bitmaps to PNG bytes, draws a view into a new bitmap, and decodes images from a file
 * path or a content URI in two passes: first only the bounds, then the pixels with a power-of-two
 * sample size chosen by sampleSize. Both loaders return null when the source reports no width. The
 * URI loader also returns null, and logs the error, on any exception.
 */
package com.zalvobex.elabel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Bitmap helpers: PNG bytes, a view's picture, and images decoded down to a bounded size.
 */
public class BitmapUtils {

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static Bitmap getViewBitmap(View view) {
        // A view that has not been laid out has zero size; Math.max keeps the bitmap at least 1x1
        // so createBitmap can still make it.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int sampleSize(BitmapFactory.Options bounds, int maxWidth, int maxHeight) {
        int sample = 1;
        // Doubles while halving again would keep either side at or above its limit: 4000x3000 with
        // limits 1000x1000 gives sample 2, then 4 (width 1000 is still at the limit), then stops
        // because 500 and 375 are both below, so the decode is 1000x750.
        while (bounds.outWidth / (sample * 2) >= maxWidth || bounds.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * The image file decoded with the largest power-of-two reduction that keeps it at least
     * maxWidth x maxHeight, or null when it is no image.
     */
    public static Bitmap loadScaledBitmap(String path, int maxWidth, int maxHeight) {
        if (path == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled; no pixels are
        // allocated and the call returns null.
        BitmapFactory.decodeFile(path, options);
        // outWidth stays -1 when the file is missing or cannot be decoded as an image.
        if (options.outWidth <= 0) return null;
        options.inSampleSize = sampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * As loadScaledBitmap, for a content URI.
     */
    public static Bitmap loadScaledBitmap(Context context, Uri uri, int maxWidth, int maxHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The stream is opened twice because the bounds pass consumes the first one;
            // try-with-resources closes each stream.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            if (options.outWidth <= 0) return null;
            options.inSampleSize = sampleSize(options, maxWidth, maxHeight);
            options.inJustDecodeBounds = false;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            CommonUtils.logError("loadScaledBitmap: " + e);
            return null;
        }
    }
}
