package com.zalvobex.elabel.utils;

import android.content.Context;

/**
 * Pixel to dp conversion for the guide tips.
 */
public class DensityUtils {

    public static int pxToDp(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
