package com.jaeger.statusbarutil;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the status-bar helper library (not served by a registry): colours or clears the
 * status bar through the window, as the screens ask.
 */
public class StatusBarUtil {

    /** Status bar in the given colour. */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        activity.getWindow().setStatusBarColor(color);
    }

    /** Dark status-bar icons, for a light bar. */
    public static void setLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Content drawn under a see-through status bar. */
    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
        setTransparent(activity);
    }

    /** See-through status bar. */
    public static void setTransparent(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
