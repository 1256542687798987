/*
 * Edits a label's name, width, height and corner radius (fillet) through four text fields, which
 * are filled from the host EditLabelActivity's labelInfo the first time the fragment becomes
 * visible. The plus and minus buttons step the numeric fields within the same bounds the
 * validators use. The OK button validates the fields, applies the values to the activity and sends
 * an update through LabelPresenter, whose reply arrives in onResult. buildLabelInfo runs the same
 * checks but neither applies nor saves. The activity reference is set in loadLabelInfo, so the
 * fields must be loaded before saving or building.
 */
package com.zalvobex.elabel.ui.create;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseMvpFragment;
import com.zalvobex.elabel.bean.label.LabelInfo;
import com.zalvobex.elabel.ui.label.contract.LabelView;
import com.zalvobex.elabel.ui.label.contract.LabelPresenter;
import com.zalvobex.elabel.util.CommonUtils;

public class SetFragment extends BaseMvpFragment<LabelPresenter> implements LabelView {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_width)
    EditText etWidth;
    @BindView(R.id.et_height)
    EditText etHeight;
    @BindView(R.id.et_fillet)
    EditText etFillet;
    /**
     * Scratch value shared by the spin buttons; it is meaningful only within a single click.
     */
    int spinValue;
    private EditLabelActivity activity;

    @Override
    protected LabelPresenter createPresenter() {
        return new LabelPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_label;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {


    }


    /**
     * Accepts a non-empty name, a width from 1 to 110, a height of at least 15 and a fillet of 0
     * or more. The first failing check reports its message and stops; for example, a width of 120
     * fails on the 110 limit before the height is read.
     */
    private void saveLabel() {
        String name = etName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showError("请输入标签名称");
            return;
        }
        // Empty or non-numeric text reads as 0, as for the spin buttons, and fails the checks.
        int width = CommonUtils.parseIntOrZero(etWidth.getText().toString());
        if (width <= 0) {
            showError("标签宽度不正确");
            return;
        }
        if (width > 110) {
            showError("标签宽度不能超过110毫米");
            return;
        }
        int height = CommonUtils.parseIntOrZero(etHeight.getText().toString());
        if (height < 15) {
            showError("标签高度不能小于15毫米");
            return;
        }

        int fillet = CommonUtils.parseIntOrZero(etFillet.getText().toString());
        if (fillet < 0) {
            showError("圆角不正确");
            return;
        }
        // The activity is updated before the presenter call, so the editor shows the new values
        // whatever the outcome of the update.
        activity.applyLabelInfo(width, height, fillet, name);
        LabelInfo labelInfo = new LabelInfo();

        labelInfo.setName(name);
        labelInfo.setWidth(width);
        labelInfo.setHeight(height);
        labelInfo.setRadius(fillet);
        // The id comes from the activity's current label, so the update targets the same stored
        // label.
        labelInfo.setId(activity.getLabelInfo().getId());
        getPresenter().updateLabelInfo(labelInfo);
    }


    @OnClick({R.id.bt_ok, R.id.ib_w_jian, R.id.ib_w_jia, R.id.ib_h_jian, R.id.ib_h_jia, R.id.ib_f_jian, R.id.ib_f_jia})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_ok:
                saveLabel();
                break;
            case R.id.ib_w_jian:
                spinValue = CommonUtils.parseIntOrZero(etWidth.getText().toString());
                // Values of 1 and below become 1: empty text parses to 0 and becomes 1; 5 becomes 4.
                spinValue = spinValue <= 1 ? 1 : spinValue - 1;
                etWidth.setText(String.valueOf(spinValue));
                break;
            case R.id.ib_w_jia:
                spinValue = CommonUtils.parseIntOrZero(etWidth.getText().toString());
                spinValue += 1;
                // Capped at 110: 110 stays 110, and 60 becomes 61.
                spinValue = spinValue > 110 ? 110 : spinValue;
                etWidth.setText(String.valueOf(spinValue));
                break;
            case R.id.ib_h_jian:
                spinValue = CommonUtils.parseIntOrZero(etHeight.getText().toString());
                spinValue = spinValue <= 15 ? 15 : spinValue - 1;
                etHeight.setText(String.valueOf(spinValue));
                break;
            case R.id.ib_h_jia:
                spinValue = CommonUtils.parseIntOrZero(etHeight.getText().toString());
                // Any result under 15 is raised to 15. Empty text gives 0, then 1, then 15; 14
                // gives 15; 20 gives 21.
                spinValue = spinValue + 1 < 15 ? 15 : spinValue + 1;
                etHeight.setText(String.valueOf(spinValue));
                break;
            case R.id.ib_f_jian:
                spinValue = CommonUtils.parseIntOrZero(etFillet.getText().toString());
                // Floors at 0. The plus button below has no upper bound.
                spinValue = spinValue <= 0 ? 0 : spinValue - 1;
                etFillet.setText(String.valueOf(spinValue));
                break;
            case R.id.ib_f_jia:
                spinValue = CommonUtils.parseIntOrZero(etFillet.getText().toString());
                spinValue += 1;
                etFillet.setText(String.valueOf(spinValue));
                break;
        }
    }

    // 构建标签信息
    public LabelInfo buildLabelInfo() {
        // Runs the same checks as saveLabel, but a failure returns null. For a bad name, width or
        // height it also moves focus to that field, with the caret at the end; a bad fillet only
        // shows the message. Nothing is applied to the activity or sent to the presenter.
        String name = etName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showError("请输入标签名称");
            etName.requestFocus();
            return null;
        }
        int width = CommonUtils.parseIntOrZero(etWidth.getText().toString());
        if (width <= 0) {
            showError("标签宽度不正确");
            etWidth.requestFocus();
            etWidth.setSelection(etWidth.length());
            return null;
        }
        if (width > 110) {
            showError("标签宽度不能超过110毫米");
            etWidth.requestFocus();
            etWidth.setSelection(etWidth.length());
            return null;
        }
        int height = CommonUtils.parseIntOrZero(etHeight.getText().toString());
        if (height < 15) {
            showError("标签高度不能小于15毫米");
            etHeight.requestFocus();
            etHeight.setSelection(etHeight.length());

            return null;
        }

        int fillet = CommonUtils.parseIntOrZero(etFillet.getText().toString());
        if (fillet < 0) {
            showError("圆角不正确");
            return null;
        }

        LabelInfo labelInfo = new LabelInfo();
        labelInfo.setName(name);
        labelInfo.setWidth(width);
        labelInfo.setHeight(height);
        labelInfo.setRadius(fillet);
        labelInfo.setId(activity.getLabelInfo().getId());
        return labelInfo;
    }

    @Override
    public boolean onResult(int flag, Object result, boolean success) {
        // 3 为更新标签的请求
        if (success && flag == 3) {
            showError("更新成功");
        }
        // The success flag is returned unchanged for every request, including flags other than 3.
        return success;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same check runs in lazyLoad; isLoaded keeps a later pass from reloading the fields and
        // overwriting the user's edits.
        if (isViewCreated && isVisibleToUser && !isLoaded) {
            loadLabelInfo();
        }
    }

    @Override
    public void lazyLoad(boolean isRefresh) {
        super.lazyLoad(isRefresh);
        if (isViewCreated && isVisibleToUser && !isLoaded) {
            loadLabelInfo();
        }
    }

    /**
     * Also caches the host activity used by saveLabel and buildLabelInfo. Setting isLoaded makes
     * later onResume and lazyLoad passes skip this method.
     */
    private void loadLabelInfo() {
        activity = (EditLabelActivity) getActivity();
        etName.setText(activity.labelInfo.getName());
        etHeight.setText(String.valueOf(activity.labelInfo.getHeight()));
        etWidth.setText(String.valueOf(activity.labelInfo.getWidth()));
        etFillet.setText(String.valueOf(activity.labelInfo.getRadius()));
        isLoaded = true;
    }

    /**
     * Lets callers check whether the fields already hold the activity's values.
     */
    public boolean isLoaded() {
        return isLoaded;
    }
}
