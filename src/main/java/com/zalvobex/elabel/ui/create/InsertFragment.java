/*
 * Shows insertable element types as a four-column grid and, when one is tapped, asks the hosting
 * EditLabelActivity to add an element of that type. The visibility callbacks gate a lazy-load hook
 * on view creation, visibility and a not-yet-loaded flag held by the base fragment.
 */
package com.zalvobex.elabel.ui.create;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseMvpFragment;
import com.zalvobex.elabel.base.PresenterFactory;
import com.zalvobex.elabel.base.mvp.BaseView;
import com.zalvobex.elabel.ui.create.task.InsertAdapter;
import com.zalvobex.elabel.util.CommonUtils;
import com.zalvobex.elabel.view.SpacingItemDecoration;
import com.zalvobex.elabel.view.label.EBaseView;

/**
 * 插入元素
 */

public class InsertFragment extends BaseMvpFragment<PresenterFactory> implements BaseView, InsertAdapter.OnIconSelectedListener {

    @BindView(R.id.recyclerView)
    SwipeRecyclerView recyclerView;

    private EditLabelActivity activity;

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // This callback and onResume test the same three flags because either one can be the last
        // event that makes the page visible.
        if (isViewCreated && isVisibleToUser && !isLoaded) {
            loadDataIfVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isViewCreated && isVisibleToUser && !isLoaded) {
            loadDataIfVisible();
        }
    }

    private void loadDataIfVisible() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_inset_label;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The column count 4 is passed again to the spacing decoration so the 10 dp gaps line up
        // with the grid's columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.addItemDecoration(new SpacingItemDecoration(CommonUtils.dpToPx(getResources(), 10), 4));
        InsertAdapter adapter = new InsertAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setOnIconSelectedListener(this);

        // The cast ties this fragment to EditLabelActivity; hosting it anywhere else throws
        // ClassCastException here.
        activity = (EditLabelActivity) getActivity();
    }

    @Override
    protected PresenterFactory createPresenter() {
        return new PresenterFactory();
    }

    @Override
    public void onTypeSelected(int position, EBaseView.ViewType type) {
        // Only the type is forwarded; position is not used and the second argument is null.
        activity.addElement(type, null);
    }
}
