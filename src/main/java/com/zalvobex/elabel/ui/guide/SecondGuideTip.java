/*
 * Supplies a guide tip with fixed arrow numbers and a fixed x offset of 20. Its vertical offset is
 * the anchor's height in dp, negated and then lowered by another 10. Its view comes from
 * guide_layout2, and that view's bt_know button runs the given listener.
 */
package com.zalvobex.elabel.ui.guide;

import android.view.LayoutInflater;
import android.view.View;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.utils.DensityUtils;
import com.zalvobex.elabel.view.guide.GuideTip;

public class SecondGuideTip implements GuideTip {

    private View.OnClickListener clickListener;

    private View anchor;

    public SecondGuideTip(View.OnClickListener listener, View anchor) {
        clickListener = listener;
        this.anchor = anchor;
    }

    @Override
    public int getArrowPosition() {
        return 4;
    }

    @Override
    public int getYOffset() {
        return -DensityUtils.pxToDp(anchor.getContext(), anchor.getHeight()) - 10;
    }

    @Override
    public int getXOffset() {
        return 20;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflating with a null root means the layout_ attributes on the layout's root element are
        // not applied.
        View view = inflater.inflate(R.layout.guide_layout2, null);
        view.findViewById(R.id.bt_know).setOnClickListener(clickListener);
        return view;
    }

    @Override
    public int getArrowOffset() {
        return 16;
    }

}
