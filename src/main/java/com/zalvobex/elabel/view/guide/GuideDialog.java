/*
 * Builds and shows a Dialog holding the views of a GuideBuilder's tips, stacked vertically on a
 * translucent dark background. The window is placed at the anchor's screen position plus a tip
 * offset. It reports show and dismiss to the builder's callback. show creates a fresh Dialog on
 * each call; dismiss only closes the current one.
 */
package com.zalvobex.elabel.view.guide;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zalvobex.elabel.util.CommonUtils;

/**
 * A dialog that shows the tips of a GuideBuilder beside its anchor view.
 */
public class GuideDialog {
    private final GuideBuilder builder;
    private Dialog dialog;
    /**
     * Read only inside show, so it must be set before show to take effect; the default is false.
     */
    private boolean canceledOnTouchOutside;

    GuideDialog(GuideBuilder builder) {
        this.builder = builder;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show(Activity activity) {
        // A finishing activity cannot host a dialog, and a showing one is not replaced.
        if (activity.isFinishing() || isShowing()) return;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xCC000000);
        LayoutInflater inflater = LayoutInflater.from(activity);
        int xOffset = 0, yOffset = 0;
        // Each tip overwrites the offsets, so only the last tip positions the window. With no tips
        // the offset stays 0,0.
        for (GuideTip tip : builder.tips) {
            content.addView(tip.createView(inflater));
            xOffset = tip.getXOffset();
            yOffset = tip.getYOffset();
        }
        dialog.setContentView(content);
        dialog.setCancelable(builder.cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Runs on dismiss() and on any cancel, by back press or by an outside touch.
        dialog.setOnDismissListener(d -> {
            if (builder.callback != null) builder.callback.onDismiss();
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // Top-start gravity makes x and y absolute from the screen's top-left corner, the same
            // origin getLocationOnScreen uses.
            params.gravity = Gravity.TOP | Gravity.START;
            int[] location = new int[2];
            // Without an anchor the location stays 0,0, and only the offsets place the window.
            if (builder.anchor != null) builder.anchor.getLocationOnScreen(location);
            params.x = location[0] + CommonUtils.dpToPx(activity, xOffset);
            params.y = location[1] + CommonUtils.dpToPx(activity, yOffset);
            // A width of 0 or less keeps the window's default width.
            if (builder.width > 0) params.width = CommonUtils.dpToPx(activity, builder.width);
            window.setAttributes(params);
        }
        dialog.show();
        if (builder.callback != null) builder.callback.onShown();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
