/*
 * Draws a single stroked circle in one colour, centred in the view, as a colour indicator. The
 * default size is a square of 80 dp plus padding. onSizeChanged computes the centre and radius
 * that onDraw uses, and setColor updates the shared paint and redraws.
 */
package com.zalvobex.elabel.view.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pick View
 *
 */
public class PickView extends View {
    /**
     * view颜色
     */
    private int color = 0xff43c7b0;
    /**
     * 圆心x
     */
    private float centerX;
    /**
     * 圆心y
     */
    private float centerY;
    /**
     * 圆半径
     */
    private float radius;
    /**
     * 边框粗细
     */
    private float strokeWidth = 8;
    /**
     * 画笔
     */
    private Paint paint;
    /**
     * 密度
     */
    private float density = 1;

    public PickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public PickView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    /**
     * 测量高度
     */
    private int measureHeight(int mode, int sizeHeight) {
        if (mode == MeasureSpec.EXACTLY) {
            return sizeHeight;
        } else {
            // The default height reuses the default width, so an unconstrained view is square.
            int height = getDefaultWidth() + getPaddingTop() + getPaddingBottom();
            if (mode == MeasureSpec.AT_MOST)
                return Math.min(height, sizeHeight);
            return height;
        }
    }

    /**
     * 测量宽度
     */
    private int measureWidth(int mode, int sizeWidth) {
        if (mode == MeasureSpec.EXACTLY) {
            return sizeWidth;
        } else {
            int width = getDefaultWidth() + getPaddingLeft() + getPaddingRight();
            if (mode == MeasureSpec.AT_MOST)
                return Math.min(width, sizeWidth);
            return width;
        }
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        float density = getContext().getResources().getDisplayMetrics().density;
        this.density = density;
        // The 8 dp stroke is scaled to pixels and 0.5 is added; at density 2.75 it becomes 22.5.
        strokeWidth = strokeWidth * density + 0.5f;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 获取默认宽度
     */
    private int getDefaultWidth() {
        // 80 dp rounded to whole pixels: at density 2.75 this is (int) 220.5 = 220.
        return (int) (80 * density + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = measureWidth(widthMode, widthSize);
        int height = measureHeight(heightMode, heightSize);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The centre is the integer half of each side. The radius fits the shorter side less its
        // padding, so the ring's outer edge stays inside the view. For w = 220 by h = 300 with no
        // padding and a 22.5 stroke, the radius is 110 - 11.25 = 98.75.
        centerX = w >> 1;
        centerY = h >> 1;
        radius = Math.min(centerX - getPaddingStart(), centerY - getPaddingTop()) - strokeWidth / 2f;
    }

    /**
     * 设置颜色
     */
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }
}
