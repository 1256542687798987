/*
 * A placeholder attribute panel that inflates attr_empty, wires no views and calls its lazyLoad
 * hook once the view exists and the fragment is visible to the user.
 */
package com.zalvobex.elabel.ui.create.attr;

import android.os.Bundle;
import android.view.View;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseMvpFragment;
import com.zalvobex.elabel.base.PresenterFactory;
import com.zalvobex.elabel.base.mvp.BaseView;

public class AttrEmptyFragment extends BaseMvpFragment<PresenterFactory> implements BaseView {
    @Override
    protected PresenterFactory createPresenter() {
        return new PresenterFactory();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Both flags come from BaseMvpFragment; the visibility hint can arrive before the view is
        // built, so onResume repeats the same check to cover that order.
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
        return R.layout.attr_empty;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {

    }
}
