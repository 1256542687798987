/*
 * The text element: multi-line text with a size, bold, underline and serialization settings. Its
 * box size comes from measuring the lines, and drawing writes one baseline per line. Each
 * user-facing setter pushes the old state to history, then calls refresh so the box fits the new
 * text. ViewInfo carries all of these fields for saving and restoring. DateLabelView extends it by
 * replacing the text.
 */
package com.zalvobex.elabel.view.label;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.zalvobex.elabel.view.label.bean.ViewInfo;

/**
 * The text element: one or more lines in a size, bold and underline, optionally serialized. The
 * date and time elements extend it.
 */
public class LabelBaseView extends EBaseView {
    public String fontName;
    protected String text;
    protected int fontSize;
    protected boolean boldText;
    protected boolean underline;
    protected int serType; //序列化方式
    protected int serNum; //序列化间隔
    /**
     * One shared Paint, set up again by textPaint before each measurement or draw.
     */
    protected Paint paint;

    public LabelBaseView(Context c, float scale) {
        super(c, scale);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        fontSize = 24;
        serNum = 1;
        // initText may be overridden; DateLabelView's override handles its pattern not being set
        // yet at this point.
        text = initText();
    }

    /**
     * The text a new element shows.
     */
    protected String initText() {
        return "文本";
    }

    private String[] lines() {
        // A limit of -1 keeps trailing empty lines, so "a\n" counts as two lines and a null text
        // counts as one empty line.
        return (text == null ? "" : text).split("\n", -1);
    }

    private Paint textPaint() {
        paint.setTextSize(fontSize);
        paint.setFakeBoldText(boldText);
        paint.setUnderlineText(underline);
        return paint;
    }

    @Override
    int getInitWidth() {
        int max = 0;
        for (String line : lines()) {
            // The box width is that of the widest line.
            max = Math.max(max, TextMeasurer.getTextBounds(line, textPaint()).width());
        }
        return max;
    }

    @Override
    int getInitHeight() {
        // Each line is given the height TextMeasurer reports for an empty string at the current
        // font, times the number of lines.
        return TextMeasurer.getTextBounds("", textPaint()).height() * lines().length;
    }

    @Override
    void drawContent(int left, int top, int availableWidth, int availableHeight, Canvas canvas) {
        Paint p = textPaint();
        Paint.FontMetrics fm = p.getFontMetrics();
        // The ascent is negative, so the first baseline sits one ascent below top. Each later line
        // moves down by the full line height, descent minus ascent.
        float y = top - fm.ascent;
        for (String line : lines()) {
            canvas.drawText(line, left, y, p);
            y += fm.descent - fm.ascent;
        }
    }

    /**
     * After a change of text or font the box takes the text's size.
     */
    protected void refresh() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        if (params != null) {
            // The current position is written back as margins, so a size change keeps the top-left
            // corner in place.
            params.setMargins(getLeft(), getTop(), 0, 0);
            params.width = getCalcWidth();
            params.height = getCalcHeight();
            setLayoutParams(params);
        }
        invalidate();
    }

    @Override
    boolean applyViewInfo(ViewInfo info) {
        // Text is taken as stored, null included, which lines() treats as empty. Only a positive
        // font_size replaces the current size.
        text = info.v;
        if (info.font_size > 0) fontSize = info.font_size;
        fontName = info.font_name;
        // Bold only for "bold" and underline only for "on", in any letter case; any other value,
        // or null, turns them off.
        boldText = "bold".equalsIgnoreCase(info.font_weight);
        underline = "on".equalsIgnoreCase(info.font_underline);
        serType = info.serialize;
        serNum = info.num;
        // Only redraws; the box keeps its current layout size.
        invalidate();
        return true;
    }

    @Override
    public ViewInfo getViewInfo(ViewType viewType) {
        ViewInfo info = super.getViewInfo(viewType);
        info.v = text;
        info.font_size = fontSize;
        info.font_name = fontName;
        info.font_weight = boldText ? "bold" : "normal";
        info.font_underline = underline ? "on" : "off";
        info.serialize = serType;
        info.num = serNum;
        return info;
    }

    @Override
    public ViewType getViewType() {
        return ViewType.TEXT;
    }

    public void setText(String te) {
        // Null and empty text both become "", so setting either on an empty element pushes no
        // history.
        if (TextUtils.isEmpty(te)) te = "";
        if (te.equals(text)) return;
        pushHistory(getViewInfo(getViewType()));
        text = te;
        refresh();
    }

    public int getTextSize() {
        return fontSize;
    }

    public void setTextSize(int size) {
        // A size of zero or less is ignored.
        if (size == fontSize || size <= 0) return;
        pushHistory(getViewInfo(getViewType()));
        fontSize = size;
        refresh();
    }

    public boolean isFakeBoldText() {
        return boldText;
    }

    public void setFakeBoldText(boolean bold) {
        if (bold == boldText) return;
        pushHistory(getViewInfo(getViewType()));
        boldText = bold;
        refresh();
    }

    public boolean isUnderLine() {
        return underline;
    }

    public void setUnderLine(boolean underLine) {
        if (underLine == underline) return;
        pushHistory(getViewInfo(getViewType()));
        underline = underLine;
        refresh();
    }

    public void setSerType(int serType) {
        // Stored without history or refresh, so these changes cannot be undone and do not redraw
        // the element.
        this.serType = serType;
    }

    public void setSerNum(int serNum) {
        this.serNum = serNum;
    }
}
