/*
 * Turns its text into a 2D code bitmap through BarcodeBitmaps, in the format named by
 * barcodeFormat, and draws it as a square in the top-left corner of the box. Changing the text or
 * the format first records the old state with pushHistory, then regenerates the bitmap at the
 * current width. The serialize type and step are only kept and carried through ViewInfo.
 */
package com.zalvobex.elabel.view.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import com.zalvobex.elabel.view.label.bean.ViewInfo;

/**
 * A 2D code element (QR code by default) of its text, optionally serialized.
 */
public class QrCodeView extends EBaseView {
    private static final int SIZE = 200;
    private String text;
    private String barcodeFormat;
    private int serType;
    private int serNum;
    private Bitmap bitmap;

    public QrCodeView(Context c, float scale) {
        super(c, scale);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        text = "12345678";
        barcodeFormat = "QR_CODE";
        serNum = 1;
        bitmap = BarcodeBitmaps.createQrCodeBitmap(text, barcodeFormat, SIZE);
    }

    private void refreshBitmap() {
        // The bitmap is generated at the content width and never below SIZE. For example, a 500 px
        // wide view with padding 10 and iconHalfWidth 20 gives 500-20-20 = 460.
        int size = Math.max(getWidth() - padding * 2 - iconHalfWidth, SIZE);
        bitmap = BarcodeBitmaps.createQrCodeBitmap(text, barcodeFormat, size);
        invalidate();
    }

    public String getBarcodeFormat() {
        return barcodeFormat;
    }

    public void setBarcodeFormat(String format) {
        if (format == null || format.equals(barcodeFormat)) return;
        pushHistory(getViewInfo(getViewType()));
        barcodeFormat = format;
        refreshBitmap();
    }

    public void setText(String te) {
        // Null and empty text both become "", so the equality check and the generator never
        // receive null.
        if (TextUtils.isEmpty(te)) te = "";
        if (te.equals(text)) return;
        pushHistory(getViewInfo(getViewType()));
        text = te;
        refreshBitmap();
    }

    public void setSerType(int serType) {
        this.serType = serType;
    }

    public void setSerNum(int serNum) {
        this.serNum = serNum;
    }

    @Override
    boolean applyViewInfo(ViewInfo info) {
        text = info.v;
        if (info.code != null) barcodeFormat = info.code;
        serType = info.serialize;
        serNum = info.num;
        // A bitmap carried in the info is reused. Otherwise one is built at the stored width or
        // SIZE, whichever is larger.
        bitmap = info.bitmap != null ? info.bitmap : BarcodeBitmaps.createQrCodeBitmap(text, barcodeFormat, Math.max(info.w, SIZE));
        invalidate();
        return true;
    }

    @Override
    public ViewInfo getViewInfo(ViewType viewType) {
        ViewInfo info = super.getViewInfo(viewType);
        info.v = text;
        info.code = barcodeFormat;
        info.serialize = serType;
        info.num = serNum;
        info.bitmap = bitmap;
        return info;
    }

    @Override
    void drawContent(int left, int top, int availableWidth, int availableHeight, Canvas canvas) {
        if (bitmap == null) return;
        // The code keeps a square shape by using the shorter side, so a 300x200 box draws a
        // 200x200 square at its top-left.
        int side = Math.min(availableWidth, availableHeight);
        canvas.drawBitmap(bitmap, null, new Rect(left, top, left + side, top + side), null);
    }

    @Override
    int getInitWidth() {
        return SIZE;
    }

    @Override
    int getInitHeight() {
        return SIZE;
    }

    @Override
    public ViewType getViewType() {
        return ViewType.QR_CODE;
    }
}
