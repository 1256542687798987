/*
 * Draws a one-dimensional barcode as a label element. The bitmap built from the text, format and
 * font settings is stretched to fill the content area inside the base view's padding and icon
 * margin. The setters for text, format, size, bold, underline and text visibility ignore a call
 * that changes nothing. Otherwise they push the current state with pushHistory, so undo can
 * restore it, and rebuild the bitmap through refreshBitmap, which can enlarge the view to fit.
 * applyViewInfo and getViewInfo move the same fields into and out of a ViewInfo, mapping hri 2 and
 * the font strings "bold" and "on" to booleans.
 */
package com.zalvobex.elabel.view.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.zalvobex.elabel.view.label.bean.ViewInfo;

public class BarCodeView extends EBaseView {
    private String text;
    private int fontSize;
    private boolean showText;
    private boolean boldText; //加粗
    private boolean underline; //下划线
    private int serType; //序列化方式
    private int serNum;//序列化数字位数
    private String barcodeFormat;
    /**
     * May be null; drawContent then draws nothing, and getInitWidth/getInitHeight fall back to 200
     * by 100.
     */
    private Bitmap barcodeBitmap;
    /**
     * Stretch factors recomputed on every drawContent call from the current content area and
     * bitmap size.
     */
    private float scaleX = 1, scaleY = 1;
    private Matrix matrix;
    private Paint paint;

    /**
     * Runs after EBaseView's constructor has already called init, so paint, fontSize 24 and the
     * first bitmap exist; the assignments below reset text and format to the same defaults and set
     * the remaining flags, with showText true matching the bitmap init built.
     */
    public BarCodeView(Context c, float scale) {
        super(c, scale);
        text = "12345678"; //初次填补数据
        barcodeFormat = "CODE_128";
        matrix = new Matrix();
        showText = true;
        serType = 0;
        serNum = 1;
        boldText = false;
        underline = false;
        scaleX = 1;
        scaleY = 1;
    }

    /**
     * Width and height each take the larger of the new bitmap's size and the current content area,
     * so the view grows to fit a bigger bitmap but never shrinks: a 300-pixel-wide bitmap in a
     * 250-pixel content area gives w = 300. The view's full size is rebuilt by adding back both
     * paddings and the half-icon margin.
     */
    private void refreshBitmap() {
        barcodeBitmap = BarcodeBitmaps.createBitmap(text, barcodeFormat, showText, fontSize, boldText, underline);
        // Without a bitmap there is no size to fit, so only a redraw is requested.
        if (barcodeBitmap == null) invalidate();
        else {
            int w = Math.max(barcodeBitmap.getWidth(), getWidth() - padding * 2 - iconHalfWidth);
            int h = Math.max(getHeight() - padding * 2 - iconHalfHeight, barcodeBitmap.getHeight());
            int right = getLeft() + w + padding * 2 + iconHalfWidth;
            int bottom = getTop() + h + padding * 2 + iconHalfHeight;

            // Unchanged bounds need only a redraw; otherwise new params with the current left/top
            // as margins trigger a relayout.
            if (right == getRight() && bottom == getBottom()) {
                invalidate();
                return;
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            params.setMargins(getLeft(), getTop(), 0, 0);
            params.width = right - getLeft();
            params.height = bottom - getTop();
            setLayoutParams(params);
        }
    }

    /**
     * Restores the stored fields without rebuilding: the bitmap carried in the ViewInfo is reused
     * as is. Only hri == 2 shows the text; any other value hides it.
     */
    @Override
    boolean applyViewInfo(ViewInfo info) {
        serType = info.serialize;
        serNum = info.num;
        text = info.v;
        fontSize = info.font_size;
        showText = info.hri == 2;
        barcodeFormat = info.code;
        barcodeBitmap = info.bitmap;

        underline = "on".equalsIgnoreCase(info.font_underline);
        boldText = "bold".equalsIgnoreCase(info.font_weight);
        return true;
    }

    /**
     * Scales x and y independently so the bitmap exactly fills the area: a 200 x 100 bitmap in a
     * 300 x 150 area gets 1.5 on both axes. The canvas is saved and restored around the
     * translation so the selection frame and icon drawn afterward in onDraw keep their own
     * coordinates.
     */
    @Override
    void drawContent(int left, int top, int availableWidth, int availableHeight, Canvas canvas) {
        if (barcodeBitmap == null) return;
        canvas.save();
        canvas.translate(left, top);
        scaleX = availableWidth * 1f / barcodeBitmap.getWidth();
        scaleY = availableHeight * 1f / barcodeBitmap.getHeight();
        matrix.setScale(scaleX, scaleY);
        //调整居中
        float extraWid = availableWidth - barcodeBitmap.getWidth() * scaleX;
        matrix.postTranslate(extraWid / 2, 0);
        canvas.drawBitmap(barcodeBitmap, matrix, paint);
        canvas.restore();
    }

    /**
     * Base geometry of the content area plus every barcode field; a snapshot taken here and passed
     * back through applyViewInfo restores the same values on undo.
     */
    @Override
    public ViewInfo getViewInfo(ViewType viewType) {
        ViewInfo info = super.getViewInfo(viewType);
        info.v = text;
        info.hri = showText ? 2 : 0;
        info.code = barcodeFormat;
        info.font_size = fontSize;
        info.bitmap = barcodeBitmap;
        info.font_weight = boldText ? "bold" : "normal";
        info.font_underline = underline ? "on" : "off";
        info.serialize = serType;
        info.num = serNum;
        return info;
    }

    /**
     * Called from EBaseView's constructor before this class's constructor body and field
     * initializers run, so text is still null here and receives the default.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        paint = new Paint();
        paint.setAntiAlias(true);
        fontSize = 24;
        if (TextUtils.isEmpty(text)) text = "12345678";
        barcodeFormat = "CODE_128";
        barcodeBitmap = BarcodeBitmaps.createBitmap(text, barcodeFormat, true, fontSize, false, false);
    }

    public String getBarcodeFormat() {
        return barcodeFormat;
    }

    /**
     * Natural size used when the base class measures under a non-exact spec.
     */
    @Override
    int getInitHeight() {
        return barcodeBitmap == null ? 100 : barcodeBitmap.getHeight();
    }

    @Override
    int getInitWidth() {
        return barcodeBitmap == null ? 200 : barcodeBitmap.getWidth();
    }

    public int getSerNum() {
        return serNum;
    }

    public int getSerType() {
        return serType;
    }

    public String getText() {
        return text;
    }

    public int getTextSize() {
        return fontSize;
    }

    @Override
    public ViewType getViewType() {
        return ViewType.BAR_CODE;
    }

    public boolean isBoldText() {
        return boldText;
    }

    public boolean isUnderline() {
        return underline;
    }

    /**
     * A null argument throws NullPointerException, because equals is called on it.
     */
    public void setBarcodeFormat(String barcodeFormat) {
        if (barcodeFormat.equals(this.barcodeFormat)) return;
        pushHistory(getViewInfo(getViewType()));
        this.barcodeFormat = barcodeFormat;
        barcodeBitmap = BarcodeBitmaps.createBitmap(text, barcodeFormat, showText, fontSize, boldText, underline);
        refreshBitmap();
    }

    public void setFakeBoldText(boolean bold) {
        if (bold == boldText) return;
        pushHistory(getViewInfo(getViewType()));
        boldText = bold;
        refreshBitmap();
    }

    /**
     * Unlike the bitmap-affecting setters, this one records no history and requests no redraw.
     */
    public void setSerNum(int serNum) {
        this.serNum = serNum;
    }

    public void setSerType(int serType) {
        this.serType = serType;
    }

    public void setShowText(boolean showText) {
        if (this.showText == showText) return;
        pushHistory(getViewInfo(getViewType()));
        this.showText = showText;
        refreshBitmap();
    }

    /**
     * Null or empty input becomes the empty string before comparison, so passing null when the
     * text is already empty changes nothing.
     */
    public void setText(String te) {
        if (TextUtils.isEmpty(te)) te = "";
        if (te.equals(this.text)) return;
        pushHistory(getViewInfo(getViewType()));
        text = te;
        refreshBitmap();
    }

    public void setTextSize(int size) {
        if (size == getTextSize()) return;
        pushHistory(getViewInfo(getViewType()));
        fontSize = size;
        refreshBitmap();
    }

    public void setUnderLine(boolean underLine) {
        if (underLine == this.underline) return;
        pushHistory(getViewInfo(getViewType()));
        this.underline = underLine;
        refreshBitmap();
    }

}
