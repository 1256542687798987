/*
 * Supplies one tip for a guide dialog. It returns fixed numbers for the arrow and the x offset,
 * and a vertical offset taken from the anchor's height converted with DensityUtils.pxToDp. Its
 * view is inflated from guide_layout1, and that view's bt_know button runs the given listener.
 */
package com.zalvobex.elabel.ui.guide;

import android.view.LayoutInflater;
import android.view.View;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.utils.DensityUtils;
import com.zalvobex.elabel.view.guide.GuideTip;

public class FirstGuideTip implements GuideTip {

    private View.OnClickListener clickListener;

    private View anchor;

    public FirstGuideTip(View.OnClickListener listener, View anchor) {
        clickListener = listener;
        this.anchor = anchor;

    }

    @Override
    public int getArrowPosition() {
        return 2;
    }

    @Override
    public int getYOffset() {
        // The anchor's height is read when this is called, so call it after the anchor is laid
        // out; before layout, getHeight() returns 0.
        return DensityUtils.pxToDp(anchor.getContext(), anchor.getHeight());
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.guide_layout1, null);
        view.findViewById(R.id.bt_know).setOnClickListener(clickListener);
        return view;
    }

    @Override
    public int getArrowOffset() {
        return 32;
    }

}
