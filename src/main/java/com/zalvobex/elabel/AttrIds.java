/*
 * Holds one public static array of three fixed int values.
 */
package com.zalvobex.elabel;

public final class AttrIds {
    public static final int[] attrs = {
            2130968659,
            2130968660,
            2130968661
    };
}
