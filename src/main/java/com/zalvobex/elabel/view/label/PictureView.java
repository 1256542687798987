/*
 * Shows one bitmap stretched over the whole content box, ignoring its aspect ratio, and keeps the
 * path of its file alongside it. setBitmap and setPath set the two separately. Both travel through
 * ViewInfo, with the path in v.
 */
package com.zalvobex.elabel.view.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.zalvobex.elabel.view.label.bean.ViewInfo;

/**
 * An image element: the bitmap stretched over the box; the path is its file.
 */
public class PictureView extends EBaseView {
    private Bitmap bitmap;
    private String path;

    public PictureView(Context c, float scale) {
        super(c, scale);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    boolean applyViewInfo(ViewInfo info) {
        // Null fields in the info keep the current bitmap and path rather than clearing them.
        if (info.bitmap != null) bitmap = info.bitmap;
        if (info.v != null) path = info.v;
        invalidate();
        return true;
    }

    @Override
    public ViewInfo getViewInfo(ViewType viewType) {
        ViewInfo info = super.getViewInfo(viewType);
        info.v = path;
        info.bitmap = bitmap;
        return info;
    }

    @Override
    void drawContent(int left, int top, int availableWidth, int availableHeight, Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) return;
        canvas.drawBitmap(bitmap, null, new Rect(left, top, left + availableWidth, top + availableHeight), null);
    }

    @Override
    int getInitWidth() {
        // Without a bitmap the initial box is 100x100; with one it takes the bitmap's pixel size.
        return bitmap == null ? 100 : bitmap.getWidth();
    }

    @Override
    int getInitHeight() {
        return bitmap == null ? 100 : bitmap.getHeight();
    }

    @Override
    public ViewType getViewType() {
        return ViewType.IMG;
    }
}
