/*
 * Edits the corner rounding, fill, line style and stroke width of the shape element that is
 * selected in the parent attribute panel. initView links the alignment buttons to the panel and
 * attaches watchers that send the fillet and width fields to the ShapeLabelView on every change.
 * initData then fetches that view, registers for its updates, builds the fill and line-style
 * popups and loads the view's ViewInfo into the widgets. The +/- buttons only rewrite the text
 * fields, and the watchers carry the result into the view, as they also do for the values loaded
 * in showShapeInfo.
 */
package com.zalvobex.elabel.ui.create.attr;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.PresenterFactory;
import com.zalvobex.elabel.base.BaseMvpFragment;
import com.zalvobex.elabel.base.mvp.BaseView;
import com.zalvobex.elabel.dialog.ChoosePopup;
import com.zalvobex.elabel.ui.create.AttrPanelFragment;
import com.zalvobex.elabel.util.CommonUtils;
import com.zalvobex.elabel.ui.create.attr.adapter.ChooseAdapter;
import com.zalvobex.elabel.view.label.EBaseView;
import com.zalvobex.elabel.view.label.bean.ViewInfo;
import com.zalvobex.elabel.view.label.ShapeLabelView;

public class AttrShapeFragment extends BaseMvpFragment<PresenterFactory> implements BaseView, EBaseView.OnUpdateListener {


    @BindView(R.id.et_fillet)
    EditText etFillet;
    @BindView(R.id.tv_choose_fill_type)
    TextView tvChooseFillType;//选择填充方式
    @BindView(R.id.tv_choose_line_style)
    TextView tvChooseLineStyle;//线样式
    @BindView(R.id.et_line_width)
    EditText etLineWidth;

    private ChoosePopup fillSelector;//选择填充
    private ChoosePopup lineStyleSelector;//选择线的样式

    private ShapeLabelView shapeLabelView;

    private AttrPanelFragment attrPanel;

    /**
     * Scratch value shared by all four +/- buttons. Each click reloads it from the relevant field,
     * so nothing carries over between clicks.
     */
    private int filletValue = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.attr_shape;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        attrPanel = (AttrPanelFragment) getParentFragment();
        v.findViewById(R.id.ib_align_left).setOnClickListener(attrPanel);
        v.findViewById(R.id.ib_align_right).setOnClickListener(attrPanel);
        v.findViewById(R.id.ib_align_top).setOnClickListener(attrPanel);
        v.findViewById(R.id.ib_align_bottom).setOnClickListener(attrPanel);
        v.findViewById(R.id.ib_align_ch).setOnClickListener(attrPanel);
        v.findViewById(R.id.ib_align_cv).setOnClickListener(attrPanel);

        etFillet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence input, int start, int before, int count) {
                // Runs on every change of the field, including setText from the buttons and from
                // showShapeInfo, so the view's round value follows the field text.
                shapeLabelView.setRound(CommonUtils.toInt(input.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etLineWidth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence input, int start, int before, int count) {
                shapeLabelView.setLineSize(CommonUtils.toInt(input.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Called after both watchers exist, so the values loaded by showShapeInfo reach the view
        // through them.
        initData();
    }

    @Override
    protected PresenterFactory createPresenter() {
        return new PresenterFactory();
    }

    protected void initData() {
        // The panel's editing view must be a non-null ShapeLabelView, because the cast and the
        // calls below assume it.
        shapeLabelView = (ShapeLabelView) attrPanel.getEditingView();
        shapeLabelView.setOnUpdateListener(this);
        //是否填充窗口
        fillSelector = new ChoosePopup(getContext(), CommonUtils.dpToPx(getContext(), 200.0F),
                new String[]{"无", "实心"}, new ChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only position 1 turns fill on, and position 0 turns it off.
                shapeLabelView.setFill(position == 1);
                tvChooseFillType.setText(fillSelector.getItem(position));
                fillSelector.dismiss();
            }
        });
        //线样式窗口
        lineStyleSelector = new ChoosePopup(getContext(), CommonUtils.dpToPx(getContext(), 200.0F),
                getResources().getStringArray(R.array.lineStyle), new ChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 gives style 0, and any other position gives style 1.
                shapeLabelView.setLineStyle(position == 0 ? 0 : 1);
                tvChooseLineStyle.setText(lineStyleSelector.getItem(position));
                lineStyleSelector.dismiss();
            }
        });
        showShapeInfo(shapeLabelView.getViewInfo(shapeLabelView.getViewType()));
    }

    public void showShapeInfo(ViewInfo info) {
        etLineWidth.setText(String.valueOf(info.line_size));
        etFillet.setText(String.valueOf(info.fillet));
        // fill_type 1 shows the second literal and any other value shows the first. These strings
        // must stay equal to the ones passed to fillSelector.
        tvChooseFillType.setText(info.fill_type == 1 ? "实心" : "无");
        tvChooseLineStyle.setText(info.line_style == 0 ? lineStyleSelector.getItem(0) : lineStyleSelector.getItem(1));
    }

    @OnClick({R.id.tv_choose_fill_type, R.id.tv_choose_line_style,
            R.id.ib_f_jian, R.id.ib_f_jia, R.id.ib_w_jia, R.id.ib_w_jian})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_choose_fill_type:
                if (fillSelector.isShowing()) {
                    fillSelector.dismiss();
                } else {
                    fillSelector.showAsDropDown(view);
                }
                break;
            case R.id.tv_choose_line_style:
                if (lineStyleSelector.isShowing()) {
                    lineStyleSelector.dismiss();
                } else {
                    lineStyleSelector.showAsDropDown(view);
                }
                break;
            case R.id.ib_f_jian:
                // Fillet decrement clamps at 0. For example, "3" becomes 2, and "0" goes to -1,
                // which is reset to 0.
                filletValue = CommonUtils.toInt(etFillet.getText().toString());
                if (--filletValue < 0) {
                    filletValue = 0;
                }
                etFillet.setText(String.valueOf(filletValue));
                break;
            case R.id.ib_f_jia:
                filletValue = CommonUtils.toInt(etFillet.getText().toString());
                // Increments have no upper limit, for the fillet here and for the width below.
                etFillet.setText(String.valueOf(++filletValue));
                break;
            case R.id.ib_w_jian:
                // Width decrement clamps at 1 instead of 0. For example, "1" goes to 0, which is
                // reset to 1.
                filletValue = CommonUtils.toInt(etLineWidth.getText().toString());
                if (--filletValue < 1) {
                    filletValue = 1;
                }
                // The new text fires the width watcher, which calls setLineSize on the shape.
                etLineWidth.setText(String.valueOf(filletValue));
                break;
            case R.id.ib_w_jia:
                filletValue = CommonUtils.toInt(etLineWidth.getText().toString());
                etLineWidth.setText(String.valueOf(++filletValue));
                break;
        }
    }
}
