package com.zalvobex.elabel.view.label;

import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Measures text lines as the label views draw them.
 */
public class TextMeasurer {

    /**
     * The box of one line: its advance width and the font's line height, so an empty line still
     * has a height.
     */
    public static Rect getTextBounds(String line, Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return new Rect(0, 0, (int) Math.ceil(paint.measureText(line == null ? "" : line)),
                (int) Math.ceil(fm.descent - fm.ascent));
    }

    public static int countLineBreaks(String text) {
        int count = 0;
        for (int i = 0; text != null && i < text.length(); i++) {
            if (text.charAt(i) == '\n') count++;
        }
        return count;
    }
}
