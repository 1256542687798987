/*
 * Supplies a guide tip with fixed arrow numbers and a zero x offset. Its vertical offset is the
 * anchor's height in dp, negated. Its view comes from guide_layout3, and that view's bt_know
 * button runs the given listener.
 */
package com.zalvobex.elabel.ui.guide;

import android.view.LayoutInflater;
import android.view.View;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.utils.DensityUtils;
import com.zalvobex.elabel.view.guide.GuideTip;

public class ThirdGuideTip implements GuideTip {

    private View.OnClickListener clickListener;

    private View anchor;

    public ThirdGuideTip(View.OnClickListener listener, View anchor) {
        clickListener = listener;
        this.anchor = anchor;
    }

    @Override
    public int getArrowPosition() {
        return 4;
    }

    @Override
    public int getYOffset() {
        // Computed from the anchor's current height, which is 0 until the anchor has been laid
        // out.
        return -DensityUtils.pxToDp(anchor.getContext(), anchor.getHeight());
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.guide_layout3, null);
        view.findViewById(R.id.bt_know).setOnClickListener(clickListener);
        return view;
    }

    @Override
    public int getArrowOffset() {
        return 48;
    }

}
