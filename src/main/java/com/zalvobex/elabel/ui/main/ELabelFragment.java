/*
 * Hosts three sub-pages in a NoScrollViewPager under a sliding tab bar: MyLabelFragment at index
 * 0, MyDraftFragment at 1 and ModelFragment at 2. ELabelMainActivity calls the edit, search and
 * item-check methods, and each is routed by the current index to the label or draft page. Index 2
 * gets none of them. Refreshes run on lazy load and on resume, and on the template page they hide
 * the activity's search and edit buttons instead.
 */
package com.zalvobex.elabel.ui.main;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseMvpFragment;
import com.zalvobex.elabel.base.PresenterFactory;
import com.zalvobex.elabel.base.mvp.BaseView;
import com.zalvobex.elabel.ui.label.ModelFragment;
import com.zalvobex.elabel.ui.label.MyDraftFragment;
import com.zalvobex.elabel.ui.label.MyLabelFragment;
import com.zalvobex.elabel.view.NoScrollViewPager;

import java.util.ArrayList;

/**
 * 标签页，包含我的标签、我的草稿、平台模板
 */
public class ELabelFragment extends BaseMvpFragment<PresenterFactory> implements BaseView {

    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_elabel;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new MyLabelFragment());
        fragments.add(new MyDraftFragment());
        fragments.add(new ModelFragment());
        // The titles and the list must keep the same order, since every index check below assumes
        // labels, drafts, templates.
        tabLayout.setViewPager(viewPager, new String[]{"我的标签", "我的草稿", "平台模板"}, getActivity(), fragments);
    }

    /**
     * Returns hasItems of the label or draft page and false on the template page; after cancel the
     * activity uses it to decide whether search and edit show.
     */
    public boolean isInEditMode() {
        int index = viewPager.getCurrentItem();
        FragmentPagerAdapter pagerAdapter = (FragmentPagerAdapter) viewPager.getAdapter();
        Fragment fragment = pagerAdapter.getItem(index);
        if (index == 0) {
            return ((MyLabelFragment) fragment).hasItems();
        } else if (index == 1) {
            return ((MyDraftFragment) fragment).hasItems();
        }
        return false;
    }

    @Override
    protected PresenterFactory createPresenter() {
        return new PresenterFactory();
    }

    @Override
    public void lazyLoad(boolean isRefresh) {
        // Refreshes only when the view exists and the page is visible; onResume repeats the same
        // check so coming back to the screen refreshes too.
        if (isViewCreated && isVisibleToUser) {
            refreshCurrentPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isViewCreated && isVisibleToUser) {
            refreshCurrentPage();
        }
    }

    public void setEditMode(boolean edit) {
        // Tabs and paging are locked while editing so the current page cannot switch mid-edit;
        // that page then enters or leaves edit mode.
        tabLayout.setEnabled(!edit);
        viewPager.setNoScroll(edit);

        int index = viewPager.getCurrentItem();
        FragmentPagerAdapter pagerAdapter = (FragmentPagerAdapter) viewPager.getAdapter();
        Fragment fragment = pagerAdapter.getItem(index);

        if (index == 0) {
            ((MyLabelFragment) fragment).setEditMode(edit);
        } else if (index == 1) {
            ((MyDraftFragment) fragment).setEditMode(edit);
        }
    }

    public void showSearch() {
        int index = viewPager.getCurrentItem();
        FragmentPagerAdapter pagerAdapter = (FragmentPagerAdapter) viewPager.getAdapter();
        Fragment fragment = pagerAdapter.getItem(index);

        if (index == 0) {
            ((MyLabelFragment) fragment).showSearch();
        } else if (index == 1) {
            ((MyDraftFragment) fragment).showSearch();
        }
    }

    /**
     * The cast below ties this fragment to ELabelMainActivity as its host.
     */
    private void refreshCurrentPage() {
        FragmentPagerAdapter pagerAdapter = (FragmentPagerAdapter) viewPager.getAdapter();
        int currentItem = viewPager.getCurrentItem();
        Fragment fragment = pagerAdapter.getItem(currentItem);
        if (currentItem == 0) {
            ((MyLabelFragment) fragment).refreshList();
        } else if (currentItem == 1) {
            ((MyDraftFragment) fragment).refreshList();
        } else {
            ((ELabelMainActivity) getActivity()).setSearchVisible(false);
        }
    }

}
