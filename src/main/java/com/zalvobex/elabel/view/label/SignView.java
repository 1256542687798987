package com.zalvobex.elabel.view.label;

import android.content.Context;

/**
 * A sign (symbol) element, drawn like an image.
 */
public class SignView extends PictureView {

    public SignView(Context c, float scale) {
        super(c, scale);
    }

    @Override
    public ViewType getViewType() {
        return ViewType.SIGN;
    }
}
