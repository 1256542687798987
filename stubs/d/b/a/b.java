package d.b.a;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the status-bar helper library (not served by a registry): colours or clears the
 * status bar through the window, as the screens ask.
 */
public class b {

    /** Status bar in the given colour. */
    public static void g(Activity activity, int color, int alpha) {
        activity.getWindow().setStatusBarColor(color);
    }

    /** Dark status-bar icons, for a light bar. */
    public static void h(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Content drawn under a see-through status bar. */
    public static void m(Activity activity, int alpha, View needOffsetView) {
        n(activity);
    }

    /** See-through status bar. */
    public static void n(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
