/*
 * Callback for a click on a child view inside a list item at the given position.
 */
package com.zalvobex.elabel.view;

import android.view.View;

/**
 * recycleview item 子项点击
 */

public interface ItemClickListener {
    void onItemClick(View v, int position);
}
