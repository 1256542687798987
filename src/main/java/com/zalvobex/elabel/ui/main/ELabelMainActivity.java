/*
 * Main screen: a bottom radio group switches a two-page pager between ELabelFragment and
 * MyFragment, and the title bar's edit, cancel, search and create buttons act on the label page
 * through its fragment. initData starts a version check; a successful result with resId 10 whose
 * version is above the installed one opens an update prompt. Confirming that prompt starts the APK
 * download, and progress, install and failure come back through the DownloadCallback methods. Back
 * first closes a showing guide, otherwise two presses within two seconds are needed to exit.
 */
package com.zalvobex.elabel.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseActivity;
import com.zalvobex.elabel.base.BaseMvpFragment;
import com.zalvobex.elabel.bean.VerInfo;
import com.zalvobex.elabel.data.api.download.DownloadCallback;
import com.zalvobex.elabel.dialog.DownloadDialog;
import com.zalvobex.elabel.dialog.HintDialog;
import com.zalvobex.elabel.server.MyMQTTService;
import com.zalvobex.elabel.ui.create.CreateLabelActivity;
import com.zalvobex.elabel.ui.guide.GuideTips;
import com.zalvobex.elabel.ui.login.LoginActivity;
import com.zalvobex.elabel.ui.main.contract.MainPresenter;
import com.zalvobex.elabel.ui.main.contract.MainView;
import com.zalvobex.elabel.util.CommonUtils;
import com.zalvobex.elabel.view.NoScrollViewPager;
import com.zalvobex.elabel.view.guide.GuideDialog;
import com.zalvobex.elabel.view.guide.GuideBuilder;

import java.util.ArrayList;

/**
 * e标签主界面的管理
 */
public class ELabelMainActivity extends BaseActivity<MainPresenter> implements MainView,
        RadioGroup.OnCheckedChangeListener, DownloadCallback {

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.viewpager)
    NoScrollViewPager viewPager;
    @BindView(R.id.re_bottom)
    RelativeLayout reBottom;
    @BindView(R.id.bt_cancel)
    Button btCancel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ib_edit)
    ImageButton ibEdit;
    @BindView(R.id.ib_search)
    ImageButton ibSearch;
    /**
     * Holds the live fragments; getFragments().get(0) is the ELabelFragment the button handlers
     * cast and call.
     */
    private MainPagerAdapter pagerAdapter;
    private GuideDialog guideDialog;
    /**
     * Set and cleared by the guide callbacks, so back closes the guide instead of counting toward
     * exit.
     */
    private boolean guideShowing = false;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show it.
     */
    private long lastBackPressTime = 0;
    private HintDialog updateDialog;
    private DownloadDialog confirmDialog;

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_elabel_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        viewPager.setNoScroll(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ArrayList<BaseMvpFragment> list = new ArrayList<>(2);
        list.add(new ELabelFragment());
        list.add(new MyFragment());
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), list);
        // Limit 2 keeps both pages alive while switching.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);

        radioGroup.setOnCheckedChangeListener(this);
        presenter.checkVersion(false);

        // Logged-out users get no search or edit buttons; the MQTT service starts only for a
        // logged-in user.
        if (!presenter.isLoggedIn()) {
            setSearchVisible(false);
        } else {
            MyMQTTService.start(this);
        }
    }

    @Override
    public void onBackPressed() {
        if (guideShowing) {
            guideDialog.dismiss();
            return;
        }
        // E.g. first press at 10000 ms: 10000 - 0 > 2000, so toast and store 10000; next at 11500:
        // 1500, so finish; at 13000 instead: toast again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            showToastRes(R.string.message_press_quit);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.rb_e_lable:
                setTitle("e标签");
                // Label tab gets a transparent bottom bar, My tab a white one; leaving for My also
                // hides search and edit, which act only on page 0.
                reBottom.setBackgroundColor(Color.TRANSPARENT);
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb_e_my:
                setTitle("我的");
                reBottom.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                viewPager.setCurrentItem(1);

                setSearchVisible(false);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.ib_edit, R.id.ib_search, R.id.bt_cancel, R.id.ib_back, R.id.ib_create})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_cancel:
                // Leaves edit mode on the label page and shows search and edit only if it has
                // items, then setEditMode(true) brings back the bottom bar and hides cancel.
                if (viewPager.getCurrentItem() == 0) {
                    ELabelFragment fragment = (ELabelFragment) pagerAdapter.getFragments().get(0);
                    fragment.setEditMode(false);
                    setSearchVisible(fragment.isInEditMode());
                }
                setEditMode(true);
                break;
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_create:
                // Creating a label needs login; otherwise the login screen opens and the click
                // ends here.
                if (!presenter.isLoggedIn()) {
                    startIntent(new Intent(this, LoginActivity.class));
                    return;
                }
                startIntent(new Intent(this, CreateLabelActivity.class));
                break;
            case R.id.ib_edit:
                // Reverse of cancel: hides the bottom bar, search and edit, shows cancel and puts
                // the label page into edit mode.
                setEditMode(false);
                setSearchVisible(false);
                if (viewPager.getCurrentItem() == 0) {
                    ((ELabelFragment) pagerAdapter.getFragments().get(0)).setEditMode(true);
                }
                break;
            case R.id.ib_search:
                // Search is forwarded only while the label page is shown.
                if (viewPager.getCurrentItem() == 0) {
                    ((ELabelFragment) pagerAdapter.getFragments().get(0)).showSearch();
                }
                break;
            default:
                break;
        }
    }

    /** Whether this screen is in front: the MQTT service then hands printer states to it instead of notifying. */
    public static boolean isShowing = false;

    @Override
    protected void onResume() {
        super.onResume();
        isShowing = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so the flag is false for as long as the screen is not in
        // front.
        isShowing = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed before super.onDestroy so none outlives the activity window.
        if (updateDialog != null) updateDialog.dismiss();
        if (confirmDialog != null) confirmDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        if (guideDialog != null) guideDialog.dismiss();
        super.onStop();
    }

    @Override
    public void onProgress(int percent) {
        // Progress is shown as percent of a maximum of 100.
        confirmDialog.setProgress(100, percent);
    }

    @Override
    public void onResult(int resId, Object value, boolean success) {
        // Any open guide is closed first; the prompt shows only when the remote version is
        // strictly higher, e.g. 12 against 11 but not 11 against 11.
        if (resId == 10 && success) {
            if (guideDialog != null) guideDialog.dismiss();
            VerInfo verInfo = (VerInfo) value;
            if (verInfo.version > CommonUtils.getVersionCode(this)) {
                showUpdateDialog(verInfo.url);
            }
        }
    }

    @Override
    public void onMessage(String path) {
        // Download finished: the dialog closes and the file at path goes to installApk.
        confirmDialog.dismiss();
        CommonUtils.installApk(this, path);
    }

    @Override
    public void onFailure(String error) {
        confirmDialog.dismiss();
        showError(error);
    }

    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setEditMode(boolean isEdit) {
        reBottom.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        btCancel.setVisibility(isEdit ? View.GONE : View.VISIBLE);
    }

    public void setSearchVisible(boolean isVisible) {
        ibSearch.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        ibEdit.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public boolean isMyTabSelected() {
        return viewPager != null && viewPager.getCurrentItem() == 1;
    }

    public void showGuide() {
        // guide_one is saved as OK when the guide is dismissed, so later calls return here.
        if (presenter.hasValue("guide_one")) return;
        guideDialog = GuideTips.showFirstGuide(findViewById(R.id.ib_create), new GuideBuilder.GuideCallback() {
            @Override
            public void onShown() {
                guideShowing = true;
            }

            @Override
            public void onClick(View view) {
                guideDialog.dismiss();
            }

            @Override
            public void onDismiss() {
                guideShowing = false;
                presenter.saveValue("guide_one", "OK");
            }
        });
        guideDialog.show(this);
    }

    private void showUpdateDialog(final String url) {
        // Built once and reused; later calls only reset the message and show it if hidden.
        if (updateDialog == null) {
            updateDialog = new HintDialog(this);
            updateDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // After closing the prompt, the value downloadApk returns becomes the path
                    // that the stop button passes to removeFile.
                    updateDialog.dismiss();
                    // 下载更新包
                    showConfirmDialog(presenter.downloadApk(url, ELabelMainActivity.this));
                }
            });
        }
        updateDialog.setMessage("检测到新版本，是否升级！");
        if (!updateDialog.isShowing()) {
            updateDialog.show();
        }
    }

    private void showConfirmDialog(final String path) {
        // Built once; stop closes the dialog and asks the presenter to remove the file at path.
        if (confirmDialog == null) {
            confirmDialog = new DownloadDialog(this);
            confirmDialog.setStopListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                    presenter.removeFile(path);
                }
            });
        }
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * 主界面的Fragment适配器
     */
    public static class MainPagerAdapter extends FragmentPagerAdapter {

        /**
         * Shared with the activity through getFragments; instantiateItem replaces its entries.
         */
        private ArrayList<BaseMvpFragment> fragments;

        public MainPagerAdapter(FragmentManager fm, ArrayList<BaseMvpFragment> list) {
            super(fm);
            fragments = list;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter may return a fragment the FragmentManager already holds, e.g.
            // after recreation, without calling getItem; storing it back keeps getFragments
            // pointing at the attached instance the activity's buttons use.
            BaseMvpFragment fragment = (BaseMvpFragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public ArrayList<BaseMvpFragment> getFragments() {
            return fragments;
        }
    }

}
