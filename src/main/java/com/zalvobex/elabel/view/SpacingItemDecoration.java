/*
 * Adds top and left gaps between RecyclerView items. spanCount selects one of six fixed patterns
 * and is not read from the layout manager; any other value adds no gaps.
 */
package com.zalvobex.elabel.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {


    int spacing;

    /**
     * 排列类型，决定间距的添加方式
     */
    int spanCount;

    public SpacingItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Pattern 0: every item except the first gets a left gap.
        if (spanCount == 0) {
            if (parent.getChildAdapterPosition(view) == 0)
                return;
        } else if (spanCount == 1) {
            // Patterns 1 and 5 act as two columns. Position 2 and later get a top gap, and odd
            // positions get a left gap, so position 3 gets both and position 2 only the top.
            int pos = parent.getChildAdapterPosition(view);
            if (pos != 0 && pos != 1)
                outRect.top = spacing;
            if (pos % 2 == 0)
                return;
        } else if (spanCount == 2) {
            // Pattern 2 is a single column: top gaps from the second item on, and never a left
            // gap.
            if (parent.getChildAdapterPosition(view) != 0)
                outRect.top = spacing;
            return;
        } else if (spanCount == 3) {
            // Pattern 3 uses three columns. Top gaps start at position 3, and left gaps go to
            // positions that are not multiples of 3, so 4 gets both and 6 only the top.
            int pos = parent.getChildAdapterPosition(view);
            if (pos != 0 && pos != 1 && pos != 2)
                outRect.top = spacing;
            if (pos % 3 == 0)
                return;
        } else if (spanCount == 4) {
            int pos = parent.getChildAdapterPosition(view);
            // Pattern 4 does the same for four columns, with top gaps starting at position 4.
            if (pos > 3)
                outRect.top = spacing;
            if (pos % 4 == 0)
                return;
        } else if (spanCount == 5) {
            int pos = parent.getChildAdapterPosition(view);
            if (pos != 0 && pos != 1)
                outRect.top = spacing;
            if (pos % 2 == 0)
                return;
        } else
            return;
        // Reached by patterns 0, 1, 3, 4 and 5 when their item did not return early.
        outRect.left = spacing;
    }
}
