package com.zalvobex.elabel.listener;

/**
 * Told of each color the user picks on a color picker.
 */
public interface ColorChangeListener {
    void onColorChanged(int color);
}
