/*
 * Image view that always measures itself as a square, ignoring the parent's specs, with a side of
 * half of the screen width less CommonUtils.dpToPx(50).
 */
package com.zalvobex.elabel.view.label;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatImageView;

import com.zalvobex.elabel.util.CommonUtils;

public class ShowLabelView extends AppCompatImageView {
    private int mLabWidth;

    public ShowLabelView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        //获取屏幕宽度
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Read once at construction and not updated afterward.
        mLabWidth = dm.widthPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If the conversion yields 150, a 1080-pixel screen gives (1080 - 150) / 2 = 465 pixels
        // per side.
        int measuredWidth = (mLabWidth - CommonUtils.dpToPx(getResources(), 50)) / 2;
        int widthSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
        super.onMeasure(widthSpec, heightSpec);
    }
}
