/*
 * A text element whose text is the current date in a SimpleDateFormat pattern. The pattern is
 * stored in ViewInfo.code and restored from it. The date is formatted again whenever the pattern
 * is set or restored, so a reloaded label shows the day it was loaded, not the day it was saved.
 */
package com.zalvobex.elabel.view.label;

import android.content.Context;

import com.zalvobex.elabel.view.label.bean.ViewInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The date element: today's date in its pattern (ViewInfo.code), drawn as text.
 */
public class DateLabelView extends LabelBaseView {
    protected String pattern;

    public DateLabelView(Context c, float scale) {
        super(c, scale);
    }

    @Override
    protected String initText() {
        // initText is called from the superclass's init, and pattern may not be set yet, so the
        // default pattern is filled in here.
        if (pattern == null) pattern = defaultPattern();
        return format(pattern);
    }

    protected String defaultPattern() {
        return "yyyy-MM-dd";
    }

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        // A null or unchanged pattern is ignored. History is pushed before the change, so undo
        // returns the previous pattern and text.
        if (pattern == null || pattern.equals(this.pattern)) return;
        pushHistory(getViewInfo(getViewType()));
        this.pattern = pattern;
        text = format(pattern);
        refresh();
    }

    @Override
    boolean applyViewInfo(ViewInfo info) {
        // super sets text from the stored value; with a pattern present, that is replaced by
        // today's date. Without one, both the stored text and the current pattern stay.
        super.applyViewInfo(info);
        if (info.code != null) {
            pattern = info.code;
            text = format(pattern);
        }
        return true;
    }

    @Override
    public ViewInfo getViewInfo(ViewType viewType) {
        ViewInfo info = super.getViewInfo(viewType);
        info.code = pattern;
        return info;
    }

    @Override
    public ViewType getViewType() {
        return ViewType.DATE;
    }

    public boolean isBoldText() {
        return isFakeBoldText();
    }

    public boolean isUnderline() {
        return isUnderLine();
    }
}
