/*
 * Shows, in the child container with id content, the attribute editor that matches the type of the
 * view selected in the host EditLabelActivity, or an empty panel when nothing is selected. Both
 * onResume and lazyLoad call showAttrFragmentForView once the base-class flags report the view
 * created and visible, so the panel is rebuilt each time the fragment comes into view. initView
 * caches the host activity, and every later lookup of the selected view reads it, so initView must
 * run before those calls. onClick applies one of six alignments to the selected view.
 */
package com.zalvobex.elabel.ui.create;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseMvpFragment;
import com.zalvobex.elabel.base.PresenterFactory;
import com.zalvobex.elabel.base.mvp.BaseView;
import com.zalvobex.elabel.ui.create.attr.AttrBRFragment;
import com.zalvobex.elabel.ui.create.attr.AttrDateFragment;
import com.zalvobex.elabel.ui.create.attr.AttrEmptyFragment;
import com.zalvobex.elabel.ui.create.attr.AttrLineFragment;
import com.zalvobex.elabel.ui.create.attr.AttrQRFragment;
import com.zalvobex.elabel.ui.create.attr.AttrShapeFragment;
import com.zalvobex.elabel.ui.create.attr.AttrTextFragment;
import com.zalvobex.elabel.ui.create.attr.AttrTimeFragment;
import com.zalvobex.elabel.ui.create.attr.SignAttrFragment;
import com.zalvobex.elabel.ui.create.attr.ImageAttrFragment;
import com.zalvobex.elabel.view.label.EBaseView;

public class AttrPanelFragment extends BaseMvpFragment<PresenterFactory> implements BaseView, View.OnClickListener {


    /**
     * Host activity set in initView; it supplies the selected view both for choosing the panel and
     * for alignment.
     */
    private EditLabelActivity activity;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attr_label;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        activity = (EditLabelActivity) getActivity();



    }

    /**
     * Reads the selection again on each call rather than caching it, so a click acts on whatever
     * view is selected at that moment.
     */
    public EBaseView getEditingView() {
        return activity.getSelectedView();
    }

    @Override
    protected PresenterFactory createPresenter() {
        return new PresenterFactory();


    }

    @Override
    public void onResume() {
        super.onResume();

        if (isViewCreated && isVisibleToUser) {
            showAttrFragmentForView();
        }
    }


    @Override
    public void lazyLoad(boolean isRefresh) {
        super.lazyLoad(isRefresh);
        if (isViewCreated && isVisibleToUser) {
            showAttrFragmentForView();
        }
    }

    protected void replaceAttrFragment(Fragment fragment) {
        replaceFragment(fragment, null);

    }

    /**
     * A null or empty tag replaces without a tag. Each replacement is added to the child back
     * stack, so one entry builds up per panel change.
     */
    protected void replaceFragment(Fragment fragment, String tag) {
        FragmentTransaction fragTrans = getChildFragmentManager().beginTransaction();
        if (TextUtils.isEmpty(tag)) {
            fragTrans.replace(R.id.content, fragment);
        } else {
            fragTrans.replace(R.id.content, fragment, tag);
        }
        fragTrans.addToBackStack(null);
        fragTrans.commit();
    }

    public void showAttrFragmentForView() {


        EBaseView eBaseView = activity.getSelectedView();

        // With no selection the empty panel is shown and the type switch is skipped.
        if (eBaseView == null) {
            replaceAttrFragment(new AttrEmptyFragment());

            return;
        }
        BaseMvpFragment<PresenterFactory> fragment = null;

        switch (eBaseView.getViewType()) {
            case IMG:
                fragment = new ImageAttrFragment();

                break;
            case SIGN:
                fragment = new SignAttrFragment();
                break;
            case TEXT:
                fragment = new AttrTextFragment();

                break;
            case QR_CODE:
                fragment = new AttrQRFragment();

                break;
            case BAR_CODE:
                fragment = new AttrBRFragment();
                break;
            case SHAPE:
                fragment = new AttrShapeFragment();
                break;

            // Horizontal and vertical lines share one editor.
            case LINE_H:
            case LINE_V:
                fragment = new AttrLineFragment();
                break;
            case DATE:
                fragment = new AttrDateFragment();
                break;
            case TIME:
                fragment = new AttrTimeFragment();
                break;
            // Any other view type commits no replacement, so the current panel stays in place.
            default:
                return;
        }

        replaceAttrFragment(fragment);
    }


    /**
     * Each alignment button maps to one EBaseView.Align value, which is applied to the selected
     * view; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_align_ch:
                getEditingView().setAlign(EBaseView.Align.CENTER_H);

                break;
            case R.id.ib_align_cv:
                getEditingView().setAlign(EBaseView.Align.CENTER_V);

                break;
            case R.id.ib_align_left:
                getEditingView().setAlign(EBaseView.Align.LEFT);

                break;
            case R.id.ib_align_top:
                getEditingView().setAlign(EBaseView.Align.TOP);

                break;
            case R.id.ib_align_right:
                getEditingView().setAlign(EBaseView.Align.RIGHT);

                break;
            case R.id.ib_align_bottom:
                getEditingView().setAlign(EBaseView.Align.BOTTOM);

                break;
        }
    }
}
