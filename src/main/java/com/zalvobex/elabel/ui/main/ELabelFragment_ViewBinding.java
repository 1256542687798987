/*
 * Butter Knife binding for ELabelFragment: the constructor fills tabLayout and viewPager from the
 * inflated view, and unbind clears them again.
 */
package com.zalvobex.elabel.ui.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.zalvobex.elabel.R;
import com.zalvobex.elabel.view.NoScrollViewPager;

public class ELabelFragment_ViewBinding implements Unbinder {
    private ELabelFragment target;

    public ELabelFragment_ViewBinding(ELabelFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if either id is absent or of another type.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoScrollViewPager.class);
    }

    @Override
    public void unbind() {
        ELabelFragment target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
    }
}
