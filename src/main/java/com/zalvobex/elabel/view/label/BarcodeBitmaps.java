/*
 * Renders ZXing bit matrices into bitmaps and converts element images to and from storage. Linear
 * codes are drawn one column at a time, with an optional text line under the bars. Two-dimensional
 * codes are drawn pixel by pixel and scaled to a square. A Base64 string decodes to a bitmap, and
 * a bitmap is written to a file as PNG or JPEG.
 */
package com.zalvobex.elabel.view.label;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.zalvobex.elabel.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Bar code and QR code bitmaps (ZXing), and loading and saving of element images.
 */
public class BarcodeBitmaps {
    /**
     * Each matrix column becomes a bar two pixels wide.
     */
    private static final int MODULE = 2; //条码单元宽度
    private static final int BAR_HEIGHT = 80;

    /**
     * The bar code with its text below when showText is set, or null when the text can not be
     * encoded in the format.
     */
    public static Bitmap createBitmap(String text, String format, boolean showText, int fontSize, boolean bold, boolean underline) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(format)) return null;
        BitMatrix matrix;
        try {
            // A width of 0 leaves the writer at its minimum width, so one column is one module.
            // BarcodeFormat.valueOf throws on an unknown format name; the catch below turns that,
            // and any encoding error, into null.
            matrix = new MultiFormatWriter().encode(text, BarcodeFormat.valueOf(format), 0, BAR_HEIGHT);
        } catch (Exception e) {
            CommonUtils.log("barcode: " + e);
            return null;
        }
        // A matrix of 95 columns becomes a bitmap 190 pixels wide.
        int width = matrix.getWidth() * MODULE;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(fontSize);
        paint.setFakeBoldText(bold);
        paint.setUnderlineText(underline);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The ascent is negative, so descent minus ascent is the full line height. An ascent of
        // -22.3 and a descent of 5.9 give 29 pixels below the bars.
        int textHeight = showText ? (int) Math.ceil(fm.descent - fm.ascent) : 0;
        Bitmap bitmap = Bitmap.createBitmap(width, BAR_HEIGHT + textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (int x = 0; x < matrix.getWidth(); x++) {
            // The rows of a linear code are identical, so sampling the middle row is enough.
            if (matrix.get(x, matrix.getHeight() / 2)) {
                canvas.drawRect(x * MODULE, 0, (x + 1) * MODULE, BAR_HEIGHT, paint);
            }
        }
        if (showText) {
            paint.setTextAlign(Paint.Align.CENTER);
            // A baseline at BAR_HEIGHT minus the ascent puts the top of the text right at the
            // bottom of the bars.
            canvas.drawText(text, width / 2f, BAR_HEIGHT - fm.ascent, paint);
        }
        return bitmap;
    }

    public static Bitmap createBarCodeBitmap(String text, String format, boolean showText, int fontSize, boolean bold, boolean underline) {
        return createBitmap(text, format, showText, fontSize, bold, underline);
    }

    /**
     * A square code of side size in the given 2D format (QR_CODE by default), or null when the
     * text can not be encoded.
     */
    public static Bitmap createQrCodeBitmap(String text, String format, int size) {
        if (TextUtils.isEmpty(text)) return null;
        // A size of zero or less falls back to a 200-pixel square.
        if (size <= 0) size = 200;
        // This valueOf runs outside the try, so an unknown format name throws
        // IllegalArgumentException to the caller instead of returning null.
        BarcodeFormat barcodeFormat = TextUtils.isEmpty(format) ? BarcodeFormat.QR_CODE : BarcodeFormat.valueOf(format);
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // QR codes go through QrCodeWriter, other formats through MultiFormatWriter, both with
            // UTF-8 text and a quiet zone of 1.
            matrix = barcodeFormat == BarcodeFormat.QR_CODE
                    ? new QrCodeWriter().encode(text, barcodeFormat, size, size, hints)
                    : new MultiFormatWriter().encode(text, barcodeFormat, size, size, hints);
        } catch (Exception e) {
            CommonUtils.log("qrcode: " + e);
            return null;
        }
        int w = matrix.getWidth(), h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        // The matrix may differ from size, so it is stretched to a size-by-size square. Filtering
        // is off so module edges stay sharp.
        return Bitmap.createScaledBitmap(bitmap, size, size, false);
    }

    /**
     * An image stored in a label as Base64, or null when the value is no image.
     */
    public static Bitmap loadBitmap(String value) {
        if (TextUtils.isEmpty(value)) return null;
        try {
            // Bad Base64 throws IllegalArgumentException, which the catch maps to null. Valid
            // Base64 that is not an image makes decodeByteArray return null.
            byte[] bytes = Base64.decode(value, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Format 0 selects JPEG.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        return saveBitmap(bitmap, path, quality, 0);
    }

    /**
     * Writes the bitmap to path, as PNG when format is 1 and as JPEG otherwise.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, int quality, int format) {
        File file = new File(path);
        // Missing parent directories are created first, so the stream can open a new file.
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so quality only affects JPEG output.
            return bitmap.compress(format == 1 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            CommonUtils.log("saveBitmap: " + e);
            return false;
        }
    }
}
