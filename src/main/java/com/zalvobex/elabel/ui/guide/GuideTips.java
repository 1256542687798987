/*
 * Builds the three guide dialogs anchored to a given view and returns them without showing them.
 * Each factory sets up a new GuideBuilder the same way: width 170, outside touches allowed, not
 * cancelable and the callback set. Each then adds one tip, and the factories differ only in arrow
 * visibility and the tip class. The same callback object is both the builder's callback and the
 * tip's bt_know click listener, so GuideCallback must be usable as a View.OnClickListener.
 */
package com.zalvobex.elabel.ui.guide;

import android.view.View;

import com.zalvobex.elabel.view.guide.GuideBuilder;
import com.zalvobex.elabel.view.guide.GuideDialog;

public class GuideTips {


    public static GuideDialog showFirstGuide(View anchor, GuideBuilder.GuideCallback listener) {
        GuideBuilder guideBuilder = new GuideBuilder();
        guideBuilder.setAnchor(anchor);
        guideBuilder.setWidth(170);

        guideBuilder.setOutsideTouchable(true);
        // Only this dialog hides the arrow; the other two show it.
        guideBuilder.setArrowVisible(false);
        guideBuilder.setCancelable(false);

        guideBuilder.setCallback(listener);
        guideBuilder.addTip(new FirstGuideTip(listener, anchor));

        GuideDialog guideDialog = guideBuilder.build();
        guideDialog.setCanceledOnTouchOutside(true);

        return guideDialog;
    }

    public static GuideDialog showSecondGuide(View anchor, GuideBuilder.GuideCallback listener) {
        GuideBuilder guideBuilder = new GuideBuilder();
        guideBuilder.setAnchor(anchor);
        guideBuilder.setWidth(170);

        guideBuilder.setOutsideTouchable(true);
        guideBuilder.setArrowVisible(true);
        guideBuilder.setCancelable(false);

        guideBuilder.setCallback(listener);
        // This factory adds a ThirdGuideTip, while showThirdGuide adds a SecondGuideTip.
        guideBuilder.addTip(new ThirdGuideTip(listener, anchor));

        GuideDialog guideDialog = guideBuilder.build();
        guideDialog.setCanceledOnTouchOutside(true);

        return guideDialog;
    }

    public static GuideDialog showThirdGuide(View anchor, GuideBuilder.GuideCallback listener) {
        GuideBuilder guideBuilder = new GuideBuilder();
        guideBuilder.setAnchor(anchor);
        guideBuilder.setWidth(170);

        guideBuilder.setOutsideTouchable(true);
        guideBuilder.setArrowVisible(true);
        guideBuilder.setCancelable(false);
        guideBuilder.setCallback(listener);
        guideBuilder.addTip(new SecondGuideTip(listener, anchor));

        GuideDialog guideDialog = guideBuilder.build();
        guideDialog.setCanceledOnTouchOutside(true);

        return guideDialog;
    }


}
