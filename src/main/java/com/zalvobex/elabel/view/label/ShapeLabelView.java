/*
 * Draws a rounded rectangle whose outline reuses LineView's stroke width and dash style, and adds
 * a corner radius and a fill flag. The setters ignore unchanged values and record history before
 * changing. The ViewInfo round trip adds fillet and fill_type to the line fields.
 */
package com.zalvobex.elabel.view.label;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zalvobex.elabel.view.label.bean.ViewInfo;

/**
 * A rectangle with a corner radius (fillet), its outline solid or dashed, filled when fill_type
 * is 1.
 */
public class ShapeLabelView extends LineView {
    private int round;
    private boolean fill;

    public ShapeLabelView(Context c, float scale) {
        super(c, scale);
    }

    public void setRound(int round) {
        if (round < 0 || round == this.round) return;
        pushHistory(getViewInfo(getViewType()));
        this.round = round;
        invalidate();
    }

    public void setFill(boolean fill) {
        if (fill == this.fill) return;
        pushHistory(getViewInfo(getViewType()));
        this.fill = fill;
        invalidate();
    }

    @Override
    boolean applyViewInfo(ViewInfo info) {
        // LineView takes the line size and style first. Any fill_type other than 1 reads as not
        // filled.
        super.applyViewInfo(info);
        round = info.fillet;
        fill = info.fill_type == 1;
        return true;
    }

    @Override
    public ViewInfo getViewInfo(ViewType viewType) {
        ViewInfo info = super.getViewInfo(viewType);
        info.fillet = round;
        info.fill_type = fill ? 1 : 0;
        return info;
    }

    @Override
    void drawContent(int left, int top, int availableWidth, int availableHeight, Canvas canvas) {
        Paint p = linePaint();
        p.setStyle(fill ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        // The rectangle is inset by half the stroke so the stroke stays inside the box; with size
        // 2 every edge moves in by 1 px.
        float half = lineSize / 2f;
        canvas.drawRoundRect(new RectF(left + half, top + half, left + availableWidth - half, top + availableHeight - half), round, round, p);
        // Puts STROKE back on the shared paint, so the next use starts from the style init set.
        p.setStyle(Paint.Style.STROKE);
    }

    @Override
    int getInitWidth() {
        return 150;
    }

    @Override
    int getInitHeight() {
        return 100;
    }

    @Override
    public ViewType getViewType() {
        return ViewType.SHAPE;
    }
}
