/*
 * Gives images an attribute panel that lives inside AttrPanelFragment and forwards every alignment
 * tap to it. initView runs after the layout is inflated, takes the parent fragment once and
 * registers it as the listener on each button, so this fragment keeps no alignment state of its
 * own. The lazyLoad hook is reached from both setUserVisibleHint and onResume, whichever comes
 * second once the view exists and the page is visible.
 */
package com.zalvobex.elabel.ui.create.attr;

import android.os.Bundle;
import android.view.View;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseMvpFragment;
import com.zalvobex.elabel.base.PresenterFactory;
import com.zalvobex.elabel.base.mvp.BaseView;
import com.zalvobex.elabel.ui.create.AttrPanelFragment;

/**
 * Attribute panel for images. Its six alignment buttons are all handled by the AttrPanelFragment
 * obtained from getParentFragment().
 */
public class ImageAttrFragment extends BaseMvpFragment<PresenterFactory> implements BaseView {
    /**
     * Set once in initView and never reassigned; it is the same object that receives every button
     * click.
     */
    private AttrPanelFragment attrPanel;

    @Override
    protected PresenterFactory createPresenter() {
        return new PresenterFactory();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // The hint may be delivered before the view exists, in which case this does nothing and
        // onResume makes the call later.
        if (isViewCreated && isVisibleToUser) {
            lazyLoad();
        }
    }

    private void lazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (isViewCreated && isVisibleToUser) {
            lazyLoad();
        }
    }

    @Override
    protected int getLayoutId() {
        // The same layout is inflated by SignAttrFragment, so any change to its button ids affects
        // both panels.
        return R.layout.attr_img;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Throws ClassCastException unless getParentFragment() yields an AttrPanelFragment. That fragment must
        // also be a View.OnClickListener to be passed below.
        attrPanel = (AttrPanelFragment) getParentFragment();
        // If attr_img lacks any of these ids, findViewById returns null and this line throws
        // NullPointerException.
        rootView.findViewById(R.id.ib_align_left).setOnClickListener(attrPanel);
        rootView.findViewById(R.id.ib_align_right).setOnClickListener(attrPanel);
        rootView.findViewById(R.id.ib_align_top).setOnClickListener(attrPanel);
        rootView.findViewById(R.id.ib_align_bottom).setOnClickListener(attrPanel);
        rootView.findViewById(R.id.ib_align_ch).setOnClickListener(attrPanel);
        rootView.findViewById(R.id.ib_align_cv).setOnClickListener(attrPanel);
    }
}
