/*
 * Hosts the label editor: an EMoveScaleLayout canvas sized to the LabelInfo passed in under
 * "label", with three tabs whose fragments sit in a NoScrollViewPager. The canvas reports the
 * touched element through onSelected, which stores selectedView for the zoom, shrink, delete and
 * undo buttons and refreshes the attribute tab. Save and preview both call trySaveChanges first,
 * which either applies changed settings and redraws later through the handler, or lets the button
 * draw the canvas to a bitmap at once; the presenter then uploads or updates the label and answers
 * in onResult. Image and signature elements come back from chooser activities in onActivityResult.
 */
package com.zalvobex.elabel.ui.create;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseActivity;
import com.zalvobex.elabel.bean.label.DrawInfo;
import com.zalvobex.elabel.bean.label.LabelInfo;
import com.zalvobex.elabel.ui.guide.GuideTips;
import com.zalvobex.elabel.ui.create.attr.ImageChooseActivity;
import com.zalvobex.elabel.ui.create.attr.SignChooseActivity;
import com.zalvobex.elabel.ui.label.contract.DrawInfoCallback;
import com.zalvobex.elabel.ui.label.contract.LabelPresenter;
import com.zalvobex.elabel.ui.label.contract.LabelView;
import com.zalvobex.elabel.ui.label.contract.ViewInfoCallback;
import com.zalvobex.elabel.util.BitmapUtils;
import com.zalvobex.elabel.util.CommonUtils;
import com.zalvobex.elabel.view.NoScrollViewPager;
import com.zalvobex.elabel.view.guide.GuideBuilder;
import com.zalvobex.elabel.view.guide.GuideDialog;
import com.zalvobex.elabel.view.label.BarcodeBitmaps;
import com.zalvobex.elabel.view.label.EBaseView;
import com.zalvobex.elabel.view.label.EMoveScaleLayout;
import com.zalvobex.elabel.view.label.bean.ViewInfo;

import java.util.ArrayList;

public class EditLabelActivity extends BaseActivity<LabelPresenter> implements LabelView, EMoveScaleLayout.OnSelectedViewListener {

    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.fl_size)
    FrameLayout flSize;

    /**
     * Element last reported by onSelected; null when nothing is selected, after a delete, or after
     * clearSelection.
     */
    protected EBaseView selectedView;
    @BindView(R.id.eLayout)
    EMoveScaleLayout eMoveScaleLayout;
    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;

    /**
     * Read from the "label" extra in initData, replaced by the saved copy in
     * onRestoreInstanceState, and rewritten by applyLabelInfo when settings change.
     */
    protected LabelInfo labelInfo;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * 标签信息有修改标志，默认为 false
     */
    private boolean labelChanged = false;

    /**
     * Set in onStop so a dismissed tab guide does not chain into the review guide while the
     * activity is stopped.
     */
    public boolean stopped = false;
    /**
     * Holds whichever guide is showing, so onStop and the guide's own click can dismiss it.
     */
    GuideDialog guideDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected LabelPresenter createPresenter() {
        return new LabelPresenter();
    }

    /**
     * 应用标签参数到编辑视图和标签单据
     */
    protected void applyLabelInfo(int w, int h, int radius, String name) {
        // Model and canvas are updated together, so later trySaveChanges calls compare the
        // settings tab against what the canvas now shows; relayout takes the new width and height
        // before the radius is applied.
        tvTitle.setText(name);
        labelInfo.setWidth(w);
        labelInfo.setHeight(h);
        labelInfo.setRadius(radius);
        labelInfo.setName(name);
        eMoveScaleLayout.relayout(w, h);
        eMoveScaleLayout.setRoundedCorner(radius);
    }

    /**
     * Built without a Looper argument, so messages run on the thread that constructs the activity,
     * the UI thread; only what 10, posted by trySaveChanges, is handled.
     */
    private Handler handler = new Handler(new Handler.Callback() {        // 画布与位图进行转换
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 10: // 标签参数修改后重新绘制
                    // Drops the selection before drawing, as both button paths also do.
                    clearSelection();
                    // arg1 1 came from the preview button, which opens the preview after saving.
                    boolean preview = msg.arg1 == 1;
                    // 绘制为位图
                    getPresenter().drawBitmap(EditLabelActivity.this,eMoveScaleLayout.getNowWidth(), eMoveScaleLayout.getNowHeight(),
                            labelInfo.getRadius(), eMoveScaleLayout.getScale(),
                            eMoveScaleLayout.getViewsInfo(), 0, 1, new DrawInfoCallback() {
                                @Override
                                public void onDrawFinished(DrawInfo info) {
                                    // Same routing as the buttons: preview goes to
                                    // updateLabelWithPreview like the review button, otherwise to
                                    // uploadLabelWithPreview like save; labelChanged was set just
                                    // before posting, so labelInfo is passed along.
                                    if (preview) {
                                        getPresenter().updateLabelWithPreview(info, labelInfo.getId(),
                                                eMoveScaleLayout, labelChanged ? labelInfo : null);
                                    } else {
                                        getPresenter().uploadLabelWithPreview(info, labelInfo.getId(),
                                                eMoveScaleLayout, labelChanged ? labelInfo : null);
                                    }
                                }
                            });
                    break;
            }
            return true;
        }
    });

    /**
     * 在参数设置页面，参数有变化时，验证和保存
     *
     * @return 如果返回真，表示参数有误或正在应用修改后的参数，调用方应中止当前操作
     */
    private boolean trySaveChanges(boolean preview) {
        labelChanged = false; // false 表示标签单据信息未修改
        // Index 2 is the SetFragment, third in the list built in initData; the cast relies on that
        // order.
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) viewPager.getAdapter();
        Fragment fragment = adapter.getItem(2);
        // A settings tab that was never added or loaded has nothing to compare, so the method
        // falls through and the caller goes on with the current labelInfo.
        if (fragment.isAdded()) {
            SetFragment setFragment = (SetFragment) fragment;
            if (setFragment.isLoaded()) {
                LabelInfo labelAttr = setFragment.buildLabelInfo();
                if (labelAttr == null) {
                    // 表示标签参数有问题，无法生成其他对象
                    // 切换到参数页面，等待用户解决
                    if (viewPager.getCurrentItem() != 2) {
                        viewPager.setCurrentItem(2);
                    }
                    return true;
                } else if (!labelAttr.equals(labelInfo)) {
                    // 标签参数有变化需要更新
                    CommonUtils.hideKeyboard(this);
                    showLoading();
                    // Stays true until the next trySaveChanges call, so the draw callback run from
                    // the handler sends labelInfo with the bitmap.
                    labelChanged = true;
                    applyLabelInfo(labelAttr.getWidth(), labelAttr.getHeight(),
                            labelAttr.getRadius(), labelAttr.getName());
                    // Redraws 500 ms later through the handler, carrying preview as arg1 (1 or 0);
                    // returning true stops the caller from drawing now, so the label is drawn and
                    // sent once, by the handler.
                    handler.sendMessageDelayed(handler.obtainMessage(10, preview ? 1 : 0, 0), 500);
                    return true;
                }
            }
        }
        // Nothing changed or nothing to compare: the caller draws and sends at once with
        // labelChanged false, so null goes in place of labelInfo.
        return false;
    }

    /**
     * 刷新属性面板中的设置Fragment
     */
    private void refreshAttrFragment() {
        // 当前显示属性面板，刷新独立的标签属性fragment
        if (viewPager.getCurrentItem() == 1) {
            // Index 1 holds the AttrPanelFragment from initData; the panel is refreshed only while
            // that tab is shown.
            FragmentPagerAdapter adapter = (FragmentPagerAdapter) viewPager.getAdapter();
            AttrPanelFragment fragment = (AttrPanelFragment) adapter.getItem(viewPager.getCurrentItem());
            fragment.showAttrFragmentForView();
        }
    }

    /**
     * 取消已经选中的视图元素
     */
    private void clearSelection() {
        // Only a view that is still selected is cleared, so a repeated call does nothing.
        if (selectedView != null && selectedView.isSelect()) {
            // 清除之前的选择状态
            selectedView.setSelect(false);
            selectedView = null;
            refreshAttrFragment();
        }
    }

    /**
     * 从Intent中，恢复视图元素
     */
    @SuppressWarnings("unchecked")
    public void loadViewsFromIntent() {
        // 从Intent加载历史数据
        ArrayList<ViewInfo> viewInfos = getIntent().getParcelableArrayListExtra("data");
        // An absent or empty list leaves the canvas blank; CreateLabelActivity puts only "label"
        // in its Intent, so a newly created label loads nothing here.
        if (viewInfos != null && !viewInfos.isEmpty()) {
            showLoading();
            // Previews are built at the canvas's current scale; onComplete runs even when infos is
            // null, and only a non-null list replaces the canvas content.
            presenter.generatePreviews(viewInfos, eMoveScaleLayout.getScale(), new ViewInfoCallback() {
                @Override
                public void onLabelsReady(ArrayList<ViewInfo> infos) {
                    onComplete();
                    if (infos != null) {
                        eMoveScaleLayout.setViewsInfo(infos);
                    }
                }
            });
        }
    }

    @Override
    public boolean onResult(int taskId, Object object, boolean success) {
        // Both update flags are set on any success; a taskId 12 result must carry a LabelInfo,
        // which goes to PreviewLabelActivity together with the canvas's pixel width, height, scale
        // and element list.
        if (success) {
            presenter.setUpdateFlag(1, true);
            presenter.setUpdateFlag(2, true);
            if (taskId == 4) {
                showError("保存成功");
            } else if (taskId == 12) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("label", (LabelInfo) object);
                //这里标签的预览要显示全部的内容
                bundle.putInt("w", eMoveScaleLayout.getWidth());
                bundle.putInt("h", eMoveScaleLayout.getHeight());
                bundle.putFloat("s", eMoveScaleLayout.getScale());
                bundle.putParcelableArrayList("data", eMoveScaleLayout.getViewsInfo());
                startIntent(new Intent(this, PreviewLabelActivity.class).putExtras(bundle));
            }
        }
        return success;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_elabel_edit;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 编辑标签页面，初始化配置
        labelInfo = getIntent().getParcelableExtra("label");
        tvTitle.setText(labelInfo.getName());
        eMoveScaleLayout.setOnSelectedViewListener(this);

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new InsertFragment());
        fragments.add(new AttrPanelFragment());
        fragments.add(new SetFragment());
        // The fragment order fixes the indices used elsewhere: 1 for AttrPanelFragment in
        // refreshAttrFragment and 2 for SetFragment in trySaveChanges.
        tabLayout.setViewPager(viewPager, new String[]{"插入", "属性", "设置"}, this, fragments);

        // Sizing waits for the first layout pass, because flSize has no width or height before it.
        eMoveScaleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the resize, the guide and the history load run only once.
                eMoveScaleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // loadViewsFromIntent, called after this, passes getScale() to generatePreviews,
                // so it has to follow the resize.
                eMoveScaleLayout.resize(flSize.getWidth(), flSize.getHeight(),
                        labelInfo.getWidth(), labelInfo.getHeight());
                eMoveScaleLayout.setRoundedCorner(labelInfo.getRadius());
                // 显示引导提示
                showTabGuide();
                //加载历史的标签图
                loadViewsFromIntent();
            }
        });
    }

    @Override
    public void onSelected(EBaseView currentView) {
        // Replaces any earlier selection and updates the attribute tab if it is showing.
        selectedView = currentView;
        refreshAttrFragment(); // 刷新属性面板
    }

    /**
     * 处理图片和签名选择页面的返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser or missing data adds nothing.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            ViewInfo viewInfo;
            EBaseView.ViewType viewType;
            // Request codes match addElement: 1 comes from ImageChooseActivity and 2 from
            // SignChooseActivity; any other code adds nothing.
            if (requestCode == 1) {
                // 从相册中选择一个图像文件
                Uri uri = data.getParcelableExtra("data");
                CommonUtils.log("choose path= " + uri);
                if (uri == null) {
                    return;
                }
                Bitmap bmp;
                // No scheme or a file scheme is loaded by path; any other URI is read through
                // the content resolver. Both are bounded to 500 x 500.
                if (TextUtils.isEmpty(uri.getScheme()) || uri.getScheme().contains("file")) {
                    bmp = BitmapUtils.loadScaledBitmap(uri.getPath(), 500, 500);
                } else {
                    bmp = BitmapUtils.loadScaledBitmap(getApplicationContext(), uri, 500, 500);
                }
                if (bmp == null) {
                    return;
                }
                // 配置视图信息
                String newFileName = getPresenter().createImagePath();
                // The scaled bitmap is written at quality 100 to a new path from the presenter,
                // and that path, not the picked URI, is stored in v.
                BarcodeBitmaps.saveBitmap(bmp, newFileName, 100);
                viewInfo = new ViewInfo();
                viewInfo.bitmap = bmp;
                viewInfo.v = newFileName;
                viewType = EBaseView.ViewType.IMG;
            } else if (requestCode == 2) {
                // The signature arrives as a Bitmap extra plus its name; a missing bitmap adds
                // nothing, while a missing name is stored as null.
                Bitmap bmp = data.getParcelableExtra("data");
                String name = data.getStringExtra("name");
                if (bmp == null) {
                    return;
                }
                viewInfo = new ViewInfo();
                viewInfo.bitmap = bmp;
                viewInfo.v = name;
                viewType = EBaseView.ViewType.SIGN;
            } else {
                return;
            }
            // Both branches end here with true, the same flag addElement passes for direct
            // inserts.
            eMoveScaleLayout.addLabel(viewType, viewInfo, true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onStart, so the saved copy, including edits made through
        // applyLabelInfo, replaces whatever labelInfo holds.
        labelInfo = savedInstanceState.getParcelable("label");
        if (labelInfo != null) {
            tvTitle.setText(labelInfo.getName());
        }
    }

    /**
     * 覆盖基类方法
     * 当前窗口，保存未完成数据
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Paired with onRestoreInstanceState through the same "label" key.
        outState.putParcelable("label", labelInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        // Set before the dismiss so that, if the dismissal reaches the tab guide's onDismiss, the
        // stopped check skips the review guide.
        stopped = true;
        if (guideDialog != null) guideDialog.dismiss();
        super.onStop();
    }

    @OnClick({R.id.ib_fd, R.id.ib_sx,
            R.id.ib_del, R.id.ib_cancel, R.id.ib_back, R.id.bt_save, R.id.ib_review})
    public void onClick(View view) {
        switch (view.getId()) {
            //编辑标签页 - 返回按钮
            case R.id.ib_back:
                finish();
                break;
            //编辑标签页 - 放大按钮，修改元素大小
            case R.id.ib_fd:
                // Zoom, shrink, delete and undo all need a selected element and only show a
                // message otherwise.
                if (selectedView == null) {
                    showError("请选择要放大的内容！");
                    return;
                }
                selectedView.setScale(true);
                break;
            //编辑标签页 - 缩小按钮
            case R.id.ib_sx:
                if (selectedView == null) {
                    showError("请选择要缩小的内容！");
                    return;
                }
                selectedView.setScale(false);
                break;
            //编辑标签页 - 删除按钮
            case R.id.ib_del:
                if (selectedView == null) {
                    showError("请选择要删除的内容！");
                    return;
                }
                // The reference is cleared after removal so later buttons do not act on a detached
                // view.
                selectedView.removeFromParent();
                selectedView = null; // 删除时设置此元素为空变量
                refreshAttrFragment(); // 刷新属性面板
                break;
            //编辑标签页 - 撤销按钮
            case R.id.ib_cancel:
                if (selectedView == null) {
                    showError("请选择要撤销的内容！");
                    return;
                }
                selectedView.undo();
                break;
            //编辑标签页 - 保存按钮，保存编辑后的标签
            case R.id.bt_save:     // 将页面编辑的内容转换为位图
                // True means the user was sent to the settings tab or the redraw and upload were
                // already queued, so drawing here as well would send the label twice.
                if (trySaveChanges(false)) return;
                clearSelection();
                // Draws the current canvas size, radius, scale and elements; labelChanged is false
                // on this path, so the upload gets null instead of labelInfo.
                getPresenter().drawBitmap(EditLabelActivity.this,
                        eMoveScaleLayout.getNowWidth(), eMoveScaleLayout.getNowHeight(),
                        labelInfo.getRadius(), eMoveScaleLayout.getScale(),
                        eMoveScaleLayout.getViewsInfo(), 0, 1, new DrawInfoCallback() {
                            @Override
                            public void onDrawFinished(DrawInfo info) {
                                getPresenter().uploadLabelWithPreview(info, labelInfo.getId(),
                                        eMoveScaleLayout, labelChanged ? labelInfo : null);
                            }
                        });
                break;
            //编辑标签页 - 预览按钮
            case R.id.ib_review:
                // Preview passes the same gate; when settings were applied, the handler finishes
                // with updateLabelWithPreview because arg1 is 1.
                if (trySaveChanges(true)) return;
                clearSelection();
                getPresenter().drawBitmap(EditLabelActivity.this,
                        eMoveScaleLayout.getNowWidth(), eMoveScaleLayout.getNowHeight(),
                        labelInfo.getRadius(), eMoveScaleLayout.getScale(),
                        eMoveScaleLayout.getViewsInfo(), 0, 1,
                        new DrawInfoCallback() {
                            @Override
                            public void onDrawFinished(DrawInfo info) {
                                getPresenter().updateLabelWithPreview(info, labelInfo.getId(),
                                        eMoveScaleLayout, labelChanged ? labelInfo : null);
                            }
                        });
                break;
        }
    }

    public void addElement(EBaseView.ViewType viewType, ViewInfo viewInfo) {
        // 根据下面的不同类型，分别进行处理
        if (viewType == EBaseView.ViewType.IMG) {        // 打开文件选择页面
            startActivityForResult(new Intent(this, ImageChooseActivity.class), 1);
        } else if (viewType == EBaseView.ViewType.SIGN) {
            startActivityForResult(new Intent(this, SignChooseActivity.class), 2);
        } else {
            eMoveScaleLayout.addLabel(viewType, viewInfo, true);
        }
    }

    public EBaseView getSelectedView() {
        return selectedView;
    }

    public LabelInfo getLabelInfo() {
        return labelInfo;
    }

    public void showTabGuide() {
        // Shown once: onDismiss saves this same key, so after the first dismissal the guide is
        // skipped.
        if(presenter.hasValue("guide_two")) return;
        guideDialog = GuideTips.showSecondGuide(tabLayout.getTitleView(0), new GuideBuilder.GuideCallback() {
            @Override
            public void onClick(View view) {
                guideDialog.dismiss();
            }

            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                presenter.saveSetting("guide_two", "OK");
                // The review guide follows only while the activity has not been stopped.
                if (!stopped) showReviewGuide();
            }
        });
        guideDialog.show(this);
    }

    public void showReviewGuide(){
        // Overwrites guideDialog, so onStop and this guide's click dismiss the review guide rather
        // than the finished tab guide.
        guideDialog = GuideTips.showThirdGuide(findViewById(R.id.ib_review), new GuideBuilder.GuideCallback() {
            @Override
            public void onClick(View view) {
                guideDialog.dismiss();
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onShown() {
            }
        });
        guideDialog.show(this);
    }
}
