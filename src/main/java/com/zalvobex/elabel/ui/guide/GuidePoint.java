package com.zalvobex.elabel.ui.guide;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * One indicator dot: its bitmap and where and how opaque it is at the start and end of a page
 * move.
 */
class GuidePoint {
    float startX, startY, endX, endY;
    float startAlpha, endAlpha;
    final Bitmap bitmap;
    final Matrix matrix = new Matrix();
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GuidePoint(float startX, float startY, float endX, float endY, float startAlpha, float endAlpha, Bitmap bitmap) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        this.bitmap = bitmap;
    }
}
