/*
 * Collects a new label's name, width, height and corner radius, with step buttons that nudge each
 * number within bounds and a save button that validates the fields and hands a LabelInfo to
 * LabelPresenter.uploadLabel. Every press goes through onClick, which reads the field text with
 * CommonUtils.toInt, adjusts it in the shared value field and writes it back. When onResult
 * reports success, the returned LabelInfo is passed under the key "label" to EditLabelActivity,
 * whose initData reads that key.
 */
package com.zalvobex.elabel.ui.create;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseActivity;
import com.zalvobex.elabel.bean.label.LabelInfo;
import com.zalvobex.elabel.ui.label.contract.LabelPresenter;
import com.zalvobex.elabel.ui.label.contract.LabelView;
import com.zalvobex.elabel.util.CommonUtils;

/**
 * 新建标签窗口控制类
 * 通过加/减按钮，或者手动输入，修改标签的宽/高/圆角/名称，
 * 完成后保存标签基本信息，跳转到编辑标签页面
 * 在宽/高/圆角等参数对应的输入框中，同时可以直接输入数值
 */
public class CreateLabelActivity extends BaseActivity<LabelPresenter> implements LabelView {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_width)
    EditText etWidth;
    @BindView(R.id.lin_width)
    LinearLayout linWidth;
    @BindView(R.id.et_height)
    EditText etHeight;
    @BindView(R.id.et_fillet)
    EditText etFillet;

    /**
     * Scratch result shared by every stepping case of onClick; it only carries a number from the
     * calculation to the setText call of the same click.
     */
    int value;

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected LabelPresenter createPresenter() {
        return new LabelPresenter();
    }

    @Override
    public boolean onResult(int taskId, Object object, boolean success) {
        if (success) {
            presenter.setUpdateFlag(2, true);
            LabelInfo info = (LabelInfo) object;
            Bundle bundle = new Bundle();
            bundle.putParcelable("label", info);
            startIntent(new Intent(this, EditLabelActivity.class).putExtras(bundle));
        }
        return success;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_elabel_create;
    }

    @OnClick({R.id.ib_back, R.id.ib_w_jian, R.id.ib_w_jia, R.id.bt_ok,
            R.id.ib_h_jian, R.id.ib_h_jia, R.id.ib_f_jian, R.id.ib_f_jia})
    public void onClick(View view) {
        switch (view.getId()) {
            //新建标签页 - 返回按钮
            case R.id.ib_back:
                finish();
                break;
            //新建标签页 - 保存按钮，验证输入参数后保存标签
            case R.id.bt_ok:
                saveLabel();
                break;
            //标签宽度 - 递增，最大为110
            case R.id.ib_w_jia:
                // Capped at 110, the same limit saveLabel checks: 110 steps to 111 and is set back
                // to 110, while 40 becomes 41.
                value = CommonUtils.toInt(etWidth.getText().toString()) + 1;
                if (value > 110) {
                    value = 110;
                }
                etWidth.setText(String.valueOf(value));
                break;
            //标签宽度 - 递减
            case R.id.ib_w_jian:
                // Never goes below 1: 1 or anything lower becomes 1, and 5 becomes 4.
                value = CommonUtils.toInt(etWidth.getText().toString());
                if (value <= 1) {
                    value = 1; // 宽度最小为1
                } else {
                    value = value - 1;
                }
                etWidth.setText(String.valueOf(value));
                break;
            //标签高度 - 递增，最小为15
            case R.id.ib_h_jia:
                // Example: 3 steps to 4 and is lifted to 15, while 20 becomes 21; no upper bound
                // is applied.
                value = CommonUtils.toInt(etHeight.getText().toString()) + 1;
                if (value < 15) {
                    value = 15;
                }
                etHeight.setText(String.valueOf(value));
                break;
            //标签高度 - 递减
            case R.id.ib_h_jian:
                // Values of 15 and below are set to 15 instead of being decremented.
                value = CommonUtils.toInt(etHeight.getText().toString());
                if (value <= 15) {
                    value = 15;
                } else {
                    value = value - 1;
                }
                etHeight.setText(String.valueOf(value));
                break;
            //标签圆角 - 递增
            case R.id.ib_f_jia:
                // Unlike width, the radius has no upper bound here; 4 becomes 5.
                value = CommonUtils.toInt(etFillet.getText().toString()) + 1;
                etFillet.setText(String.valueOf(value));
                break;
            //标签圆角 - 递减
            case R.id.ib_f_jian:
                value = CommonUtils.toInt(etFillet.getText().toString());
                // Floor of 0, matching the radius check in saveLabel: 0 stays 0 and 3 becomes 2.
                if (value <= 0) {
                    value = 0;
                } else
                    value = value - 1;
                etFillet.setText(String.valueOf(value));
                break;
        }
    }

    /**
     * Checks name, width, height and radius in that order and returns at the first failure, so at
     * most one error shows and nothing is uploaded; only when all pass is a LabelInfo built and
     * sent.
     */
    private void saveLabel() {
        String labelName = etName.getText().toString();
        if (TextUtils.isEmpty(labelName)) {
            showError("请输入标签名称");
            return;
        }
        // Width must lie in 1..110: 0 fails as incorrect, 111 fails as over the limit, 110 passes.
        int width = CommonUtils.toInt(etWidth.getText().toString());
        if (width <= 0) {
            showError("标签宽度不正确");
            return;
        } else if (width > 110) {
            showError("标签宽度不能超过110毫米");
            return;
        }
        int height = CommonUtils.toInt(etHeight.getText().toString());
        // Heights start at 15, the least that the height buttons set.
        if (height < 15) {
            showError("标签高度不能小于15毫米");
            return;
        }
        // Zero is a valid radius; only negative values are rejected.
        int radius = CommonUtils.toInt(etFillet.getText().toString());
        if (radius < 0) {
            showError("圆角不正确");
            return;
        }
        LabelInfo info = new LabelInfo();
        info.setName(labelName);
        info.setWidth(width);
        info.setHeight(height);
        info.setRadius(radius);
        getPresenter().uploadLabel(info);
    }
}
