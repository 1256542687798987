package com.zalvobex.elabel.view.guide;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the settings and tips of a guide dialog.
 */
public class GuideBuilder {
    View anchor;
    int width;
    boolean outsideTouchable;
    boolean arrowVisible;
    boolean cancelable = true;
    GuideCallback callback;
    final List<GuideTip> tips = new ArrayList<>();

    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    /**
     * The tip width in dp.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
    }

    public void setArrowVisible(boolean arrowVisible) {
        this.arrowVisible = arrowVisible;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCallback(GuideCallback callback) {
        this.callback = callback;
    }

    public void addTip(GuideTip tip) {
        tips.add(tip);
    }

    public GuideDialog build() {
        return new GuideDialog(this);
    }

    /**
     * Told when the guide shows and when it goes; its onClick serves the tips' buttons.
     */
    public interface GuideCallback extends View.OnClickListener {
        void onShown();

        void onDismiss();
    }
}
