package com.zalvobex.elabel.view.label;

import android.content.Context;

/**
 * The time element: the current time in its pattern (ViewInfo.code), drawn as text.
 */
public class TimeView extends DateLabelView {

    public TimeView(Context c, float scale) {
        super(c, scale);
    }

    @Override
    protected String defaultPattern() {
        return "HH:mm:ss";
    }

    @Override
    public ViewType getViewType() {
        return ViewType.TIME;
    }
}
