/*
 * Draws a row of page-indicator dots. layoutPoints places pointCount dots that use the normal
 * bitmap, plus one dot that uses the selected bitmap, and onDraw moves the selected dot to the
 * slot of currentPage. onPageScrolled stores the page and the scroll fraction and requests a
 * redraw, and drawPoint blends each dot's position and alpha by that fraction. Layout runs on
 * every size change and in setDefaultSize, and it must run before the first draw because onDraw
 * reads currentPoint.
 */
package com.zalvobex.elabel.ui.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zalvobex.elabel.R;

import java.util.ArrayList;
import java.util.List;

public class GuideView extends View implements ViewPager.OnPageChangeListener {

    private List<GuidePoint> points;

    private Bitmap normalBitmap;

    private Bitmap selectedBitmap;

    private GuidePoint currentPoint;

    private int currentPage;

    private float pageOffset;

    /**
     * Number of dots. It must be at least 2, because layoutPoints divides by pointCount - 1 and
     * integer division by zero throws ArithmeticException.
     */
    private int pointCount = 3;

    private int startX;
    private int spacing;

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        points = new ArrayList<>();
        normalBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_guide_null);
        selectedBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_guide_not_null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < points.size(); i++) {
            drawPoint(canvas, points.get(i));
        }
        // Start and end get the same x, so pageOffset does not slide the selected dot; it stays in
        // the slot of currentPage.
        int currentX = startX + spacing * currentPage;
        currentPoint.startX = currentX;
        currentPoint.endX = currentX;
        drawPoint(canvas, currentPoint);
        for (int i = 0; i < points.size(); i++) {
            drawPoint(canvas, points.get(i));
        }
        super.onDraw(canvas);
    }

    private void drawPoint(Canvas canvas, GuidePoint point) {
        Bitmap bitmap = point.bitmap;
        Matrix matrix = point.matrix;
        Paint paint = point.paint;

        float startX = point.startX;
        float endX = point.endX;
        float startY = point.startY;
        float endY = point.endY;
        float alphaStart = point.startAlpha;
        float alphaEnd = point.endAlpha;

        // Linear interpolation by pageOffset, which ViewPager reports in [0, 1). With the equal
        // start and end values used here, the result is the start value.
        float x = startX + (endX - startX) * pageOffset;
        float y = startY + (endY - startY) * pageOffset;
        float alpha = alphaStart + (alphaEnd - alphaStart) * pageOffset;
        matrix.setTranslate(x, y);

        // An alpha of 1 maps to 255, which is fully opaque.
        paint.setAlpha((int) (alpha * 255));
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutPoints();
    }

    private void layoutPoints() {
        points.clear();
        // The dots span the middle third. For a width of 900, a 30 px bitmap and 3 dots: startX =
        // 300 - 15 = 285 and spacing = 300 / 2 = 150, which gives x = 285, 435 and 585.
        startX = getWidth() / 3 - normalBitmap.getWidth() / 2;
        spacing = getWidth() / 3 / (pointCount - 1);
        int startY = getHeight() / 2 - normalBitmap.getHeight() / 2;
        for (int i = 0; i < pointCount; i++) {
            GuidePoint point = new GuidePoint(startX + spacing * i, startY,
                    startX + spacing * i, startY,
                    1, 1, normalBitmap);
            points.add(point);
        }
        currentPoint = new GuidePoint(startX + spacing * currentPage, startY,
                startX + spacing * currentPage, startY,
                1, 1, selectedBitmap);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    public void setDefaultSize(int size) {
        pointCount = size;
        layoutPoints();
        invalidate();
    }
}
