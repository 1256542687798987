/*
 * Fragment that shows the fragment_model_label layout, creates its own LabelPresenter and binds
 * one empty-state container. Its refresh and view-setup hooks do nothing, and onResult returns
 * false for every result.
 */
package com.zalvobex.elabel.ui.label;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseMvpFragment;
import com.zalvobex.elabel.ui.label.contract.LabelPresenter;
import com.zalvobex.elabel.ui.label.contract.LabelView;
import com.zalvobex.elabel.ui.main.ELabelMainActivity;

public class ModelFragment extends BaseMvpFragment<LabelPresenter> implements LabelView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.lin_empty)
    LinearLayout linEmpty;

    private void loadData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_model_label;
    }

    @Override
    protected LabelPresenter createPresenter() {
        return new LabelPresenter();
    }

    @Override
    public void lazyLoad(boolean isVisibleToUser) {
        // super.lazyLoad runs first. The check below reads the base class's isViewCreated and
        // isVisibleToUser fields rather than the parameter. The cast assumes the host is
        // ELabelMainActivity, and loadData is called only while isLoaded is still false.
        super.lazyLoad(isVisibleToUser);
        if (this.isViewCreated && this.isVisibleToUser) {
            // 显示/隐藏搜索按钮
            ((ELabelMainActivity)getActivity()).setSearchVisible(false);

            // 只加载一次
            if (!isLoaded) {
                loadData();
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public boolean onResult(int what, Object obj, boolean isSuccess) {
        return false;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {

    }
}
