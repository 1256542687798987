/*
 * Draws one straight line through the middle of the content box, horizontal unless direction is 1,
 * with a stroke width and an optional dash. The size and style setters pass the state before the
 * change to pushHistory and then redraw. applyViewInfo and getViewInfo move the same two values to
 * and from a ViewInfo. direction also decides the view type and the initial box, so its value at
 * the time those are read is what counts.
 */
package com.zalvobex.elabel.view.label;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.zalvobex.elabel.view.label.bean.ViewInfo;

/**
 * A horizontal line, or a vertical one after setLineDirection(1), solid or dashed (style 1).
 */
public class LineView extends EBaseView {
    protected int lineSize;
    protected int lineStyle;
    private int direction;
    protected Paint paint;

    public LineView(Context c, float scale) {
        super(c, scale);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        lineSize = 2;
    }

    /**
     * The stroke is rebuilt from the fields on every draw. Style 1 dashes 4*size on and 2*size
     * off, so size 2 gives an 8 px dash and a 4 px gap; any other style clears the effect.
     */
    protected Paint linePaint() {
        paint.setStrokeWidth(lineSize);
        paint.setPathEffect(lineStyle == 1 ? new DashPathEffect(new float[]{lineSize * 4, lineSize * 2}, 0) : null);
        return paint;
    }

    public void setLineDirection(int direction) {
        this.direction = direction;
    }

    public void setLineSize(int size) {
        // Sizes of zero or less and the current size are ignored, so a no-op records no history.
        if (size <= 0 || size == lineSize) return;
        pushHistory(getViewInfo(getViewType()));
        lineSize = size;
        invalidate();
    }

    public void setLineStyle(int style) {
        if (style == lineStyle) return;
        pushHistory(getViewInfo(getViewType()));
        lineStyle = style;
        invalidate();
    }

    @Override
    boolean applyViewInfo(ViewInfo info) {
        // A stored size of 0 or less keeps the current one (2 after init), while the style is
        // always taken over.
        if (info.line_size > 0) lineSize = info.line_size;
        lineStyle = info.line_style;
        invalidate();
        return true;
    }

    @Override
    public ViewInfo getViewInfo(ViewType viewType) {
        ViewInfo info = super.getViewInfo(viewType);
        info.line_size = lineSize;
        info.line_style = lineStyle;
        return info;
    }

    @Override
    void drawContent(int left, int top, int availableWidth, int availableHeight, Canvas canvas) {
        // For a 200x20 horizontal box at left 0, top 0, y is 10 and the line runs from (0,10) to
        // (200,10).
        if (direction == 1) {
            float x = left + availableWidth / 2f;
            canvas.drawLine(x, top, x, top + availableHeight, linePaint());
        } else {
            float y = top + availableHeight / 2f;
            canvas.drawLine(left, y, left + availableWidth, y, linePaint());
        }
    }

    @Override
    int getInitWidth() {
        return direction == 1 ? 20 : 200;
    }

    @Override
    int getInitHeight() {
        return direction == 1 ? 200 : 20;
    }

    @Override
    public ViewType getViewType() {
        return direction == 1 ? ViewType.LINE_V : ViewType.LINE_H;
    }
}
