package com.zalvobex.elabel.util;

import android.graphics.Typeface;
import android.text.TextUtils;

/**
 * The typeface of a font family name; the default one when there is none.
 */
public class FontLoader {

    public static Typeface getTypeface(String family) {
        return TextUtils.isEmpty(family) ? Typeface.DEFAULT : Typeface.create(family, Typeface.NORMAL);
    }
}
