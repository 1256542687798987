/*
 * Runs the first-launch onboarding. initData fills a ViewPager with four GuideFragment pages and
 * registers this activity as its page listener. onPageSelected shows the bt_immediately button
 * only on the last page. A click on that button tells the presenter that the first launch is done,
 * opens ELabelMainActivity and finishes this activity, so Back does not return to the guide.
 */
package com.zalvobex.elabel.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.statusbarutil.StatusBarUtil;
import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseActivity;
import com.zalvobex.elabel.base.BaseMvpFragment;
import com.zalvobex.elabel.base.PresenterFactory;
import com.zalvobex.elabel.base.mvp.BaseView;
import com.zalvobex.elabel.ui.main.ELabelMainActivity;

import java.util.ArrayList;
import java.util.List;

public class StartGuideActivity extends BaseActivity<PresenterFactory> implements BaseView, ViewPager.OnPageChangeListener {

    /**
     * Keeps the given list as is, without copying it. getCount() returns its size and
     * getItem(position) returns the entry at that index.
     */
    class GuidePagerAdapter extends FragmentPagerAdapter {

        private List<BaseMvpFragment> fragments;

        public GuidePagerAdapter(FragmentActivity fm, List<BaseMvpFragment> list) {
            super(fm.getSupportFragmentManager());
            fragments = list;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for an item only when that page's fragment is not already
            // held by the fragment manager. When it does ask, the instance built up front in
            // initData is returned.
            return fragments.get(position);
        }

    }

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.bt_immediately)
    Button btImmediately;

    @OnClick({R.id.bt_immediately})
    public void onClick() {
        navigateToMain();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide_start;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        List<BaseMvpFragment> fragments = new ArrayList<>();
        fragments.add(GuideFragment.newInstance(0));
        fragments.add(GuideFragment.newInstance(1));
        fragments.add(GuideFragment.newInstance(2));
        // 4 is not one of GuideFragment's explicit cases, so this page shows the fallback content.
        fragments.add(GuideFragment.newInstance(4));
        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(this, fragments);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTransparent(this);
    }

    @Override
    protected PresenterFactory createPresenter() {
        return new PresenterFactory();
    }


    private void navigateToMain() {
        getPresenter().onFirstLaunchDone();
        startIntent(new Intent(this, ELabelMainActivity.class));
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Index 3 is the fourth and last page added in initData; this number must change if pages
        // are added or removed.
        btImmediately.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
    }

}
