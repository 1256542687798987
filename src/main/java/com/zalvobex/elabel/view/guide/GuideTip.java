package com.zalvobex.elabel.view.guide;

import android.view.LayoutInflater;
import android.view.View;

/**
 * One tip of a guide dialog: its view and where it sits beside the anchor, offsets in dp.
 */
public interface GuideTip {
    int getArrowPosition();

    int getYOffset();

    int getXOffset();

    View createView(LayoutInflater inflater);

    int getArrowOffset();
}
