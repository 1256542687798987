/*
 * Edits the stroke width and line style of the line element that is selected in the parent
 * attribute panel. Setup connects the six alignment buttons to that panel. It then attaches a
 * watcher that sends every width edit to the LineView, fetches the LineView, registers for its
 * updates, builds the style popup and fills the inputs from the view's ViewInfo. The width +/-
 * buttons and the initial fill only rewrite the EditText, so the watcher is the one path by which
 * a width reaches the view.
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
import com.zalvobex.elabel.view.label.LineView;
import com.zalvobex.elabel.view.label.bean.ViewInfo;

public class AttrLineFragment extends BaseMvpFragment<PresenterFactory> implements BaseView, EBaseView.OnUpdateListener {

    @BindView(R.id.tv_choose_line_style)
    TextView tvChooseLineStyle;
    @BindView(R.id.et_line_width)
    EditText etLineWidth;

    private ChoosePopup lineStyleSelector;//选择线的样式

    private LineView lineView;
    private AttrPanelFragment attrPanel;
    /**
     * Scratch value for the width buttons. It is reread from the EditText on every click, so it
     * holds nothing between clicks.
     */
    private int lineWidth = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.attr_line;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        // The parent must be an AttrPanelFragment. The panel is also the click listener for the
        // alignment buttons, so alignment is handled there and not in this fragment.
        attrPanel = (AttrPanelFragment) getParentFragment();
        v.findViewById(R.id.ib_align_left).setOnClickListener(attrPanel);
        v.findViewById(R.id.ib_align_right).setOnClickListener(attrPanel);
        v.findViewById(R.id.ib_align_top).setOnClickListener(attrPanel);
        v.findViewById(R.id.ib_align_bottom).setOnClickListener(attrPanel);
        v.findViewById(R.id.ib_align_ch).setOnClickListener(attrPanel);
        v.findViewById(R.id.ib_align_cv).setOnClickListener(attrPanel);

        etLineWidth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence input, int start, int before, int count) {
                // lineView is assigned only in initLineStyle, and it stays null when the panel has
                // no editing view.
                if (lineView != null) {
                    lineView.setLineSize(CommonUtils.toInt(input.toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Must run after the watcher is registered, because the setText in showLineInfo fires the
        // watcher and writes the shown width back into the view.
        initLineStyle();
    }

    @Override
    protected PresenterFactory createPresenter() {
        return new PresenterFactory();
    }

    protected void initLineStyle() {
        lineView = (LineView) attrPanel.getEditingView();
        // With no editing view, nothing after this point is set up.
        if (lineView == null) return;
        lineView.setOnUpdateListener(this);
        //线样式窗口
        lineStyleSelector = new ChoosePopup(getContext(), CommonUtils.dpToPx(getContext(), 200.0F),
                getResources().getStringArray(R.array.lineStyle), new ChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the first entry maps to style 0. Any other position maps to 1, so a third
                // array entry would also select style 1.
                lineView.setLineStyle(position == 0 ? 0 : 1);
                tvChooseLineStyle.setText(lineStyleSelector.getItem(position));
                lineStyleSelector.dismiss();
            }
        });
        showLineInfo(lineView.getViewInfo(lineView.getViewType()));
    }

    public void showLineInfo(ViewInfo info) {
        etLineWidth.setText(String.valueOf(info.line_size));
        // Reverse mapping: line_style 0 shows entry 0, and any other value, for example 2, shows
        // entry 1.
        tvChooseLineStyle.setText(info.line_style == 0 ? lineStyleSelector.getItem(0) : lineStyleSelector.getItem(1));
    }

    @OnClick({R.id.tv_choose_line_style, R.id.ib_w_jian, R.id.ib_w_jia})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_choose_line_style:
                // The label toggles the popup, so a second tap closes it instead of reopening it.
                if (lineStyleSelector.isShowing()) {
                    lineStyleSelector.dismiss();
                } else {
                    lineStyleSelector.showAsDropDown(view);
                }
                break;
            case R.id.ib_w_jian:
                // Decrement reads the current text, subtracts one and clamps at 1. For example,
                // "5" gives 4, and "1" gives 0, which is reset to 1.
                lineWidth = CommonUtils.toInt(etLineWidth.getText().toString());
                if (--lineWidth < 1) {
                    lineWidth = 1;
                }
                // Writing the text fires the width watcher, which applies the new width to
                // lineView.
                etLineWidth.setText(String.valueOf(lineWidth));
                break;
            case R.id.ib_w_jia:
                lineWidth = CommonUtils.toInt(etLineWidth.getText().toString());
                // Increment has no upper bound. For example, "5" becomes "6" and reaches the view
                // through the same watcher.
                etLineWidth.setText(String.valueOf(++lineWidth));
                break;
        }
    }
}
