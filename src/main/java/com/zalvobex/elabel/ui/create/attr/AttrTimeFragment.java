/*
 * Edits a time element selected in the parent AttrPanelFragment. It takes that element as a
 * TimeView, shows its time pattern, font name and font size, and writes choices made in three
 * ChoosePopup dropdowns back into it. The bold and underline buttons flip the element's current
 * flags, and the six alignment buttons are handed to the parent fragment. initView must set
 * attrPanel before initPickers runs, and initPickers builds the popups before showViewInfo and
 * onClick use them.
 */
package com.zalvobex.elabel.ui.create.attr;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseMvpFragment;
import com.zalvobex.elabel.base.PresenterFactory;
import com.zalvobex.elabel.base.mvp.BaseView;
import com.zalvobex.elabel.dialog.ChoosePopup;
import com.zalvobex.elabel.ui.create.AttrPanelFragment;
import com.zalvobex.elabel.ui.create.attr.adapter.ChooseAdapter;
import com.zalvobex.elabel.util.CommonUtils;
import com.zalvobex.elabel.view.label.EBaseView;
import com.zalvobex.elabel.view.label.TimeView;
import com.zalvobex.elabel.view.label.bean.ViewInfo;

public class AttrTimeFragment extends BaseMvpFragment<PresenterFactory> implements BaseView, EBaseView.OnUpdateListener {
    @BindView(R.id.tv_choose_time_format)
    TextView tvChooseTimeFormat;
    @BindView(R.id.tv_choose_font_name)
    TextView tvChooseFontName;
    @BindView(R.id.tv_choose_font_size)
    TextView tvChooseFontSize;

    /**
     * Created in initPickers; onClick opens each one below its label, or closes it if it is
     * already open.
     */
    private ChoosePopup timeFormatPicker;
    private ChoosePopup fontNamePicker;
    private ChoosePopup fontSizePicker;
    /**
     * The element under edit, set in initPickers; the picker callbacks and onClick all write into
     * it.
     */
    private TimeView timeView;
    private AttrPanelFragment attrPanel;

    @Override
    protected int getLayoutId() {
        return R.layout.attr_time;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // getParentFragment() must return an AttrPanelFragment, or this cast throws. The six alignment buttons are
        // routed to that fragment.
        attrPanel = (AttrPanelFragment) getParentFragment();
        view.findViewById(R.id.ib_align_left).setOnClickListener(attrPanel);
        view.findViewById(R.id.ib_align_right).setOnClickListener(attrPanel);
        view.findViewById(R.id.ib_align_top).setOnClickListener(attrPanel);
        view.findViewById(R.id.ib_align_bottom).setOnClickListener(attrPanel);
        view.findViewById(R.id.ib_align_ch).setOnClickListener(attrPanel);
        view.findViewById(R.id.ib_align_cv).setOnClickListener(attrPanel);

        initPickers();
    }

    /**
     * The editing view must be a TimeView, or this cast throws. This method must also run after
     * attrPanel is assigned.
     */
    protected void initPickers() {
        timeView = (TimeView) attrPanel.getEditingView();
        timeView.setOnUpdateListener(this);

        String[] contentStr = getResources().getStringArray(R.array.timeFormat);
        timeFormatPicker = new ChoosePopup(getContext(), CommonUtils.dpToPx(getContext(), 150), contentStr, new ChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The label is filled from timeView.getPattern() after the set, so it shows what
                // the view kept rather than the raw choice.
                timeView.setPattern(timeFormatPicker.getItem(position));
                tvChooseTimeFormat.setText(timeView.getPattern());
                timeFormatPicker.dismiss();
            }
        });

        fontNamePicker = new ChoosePopup(getContext(), getResources().getStringArray(R.array.fontName), new ChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Written straight to the element's public field; the label then mirrors that
                // field.
                timeView.fontName = fontNamePicker.getItem(position);
                tvChooseFontName.setText(timeView.fontName);
                fontNamePicker.dismiss();
            }
        });
        fontSizePicker = new ChoosePopup(getContext(), getResources().getStringArray(R.array.fontSize), new ChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Size entries are strings: they are parsed to int for setTextSize, while the
                // label shows the string unchanged.
                timeView.setTextSize(CommonUtils.parseInt(fontSizePicker.getItem(position)));
                tvChooseFontSize.setText(fontSizePicker.getItem(position));
                fontSizePicker.dismiss();
            }
        });
        // Fills the labels from the element's own ViewInfo so the form opens on its current
        // settings.
        showViewInfo(timeView.getViewInfo(timeView.getViewType()));
    }

    @Override
    protected PresenterFactory createPresenter() {
        return new PresenterFactory();
    }

    /**
     * The format label shows vi.code, while the size is read from timeView instead of vi.
     */
    public void showViewInfo(ViewInfo vi) {
        tvChooseTimeFormat.setText(vi.code);
        tvChooseFontName.setText(vi.font_name);
        tvChooseFontSize.setText(String.valueOf(timeView.getTextSize()));
    }


    @OnClick({R.id.tv_choose_time_format, R.id.tv_choose_font_name, R.id.tv_choose_font_size,
            R.id.ib_bold, R.id.ib_under_line})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose_font_name:
                if (fontNamePicker.isShowing()) {
                    fontNamePicker.dismiss();
                } else {
                    fontNamePicker.showAsDropDown(v);
                }
                break;
            case R.id.tv_choose_font_size:
                if (fontSizePicker.isShowing()) {
                    fontSizePicker.dismiss();
                } else {
                    fontSizePicker.showAsDropDown(v);
                }
                break;
            case R.id.ib_under_line:
                // Inverts the current flag, so repeated taps turn underline on and off.
                timeView.setUnderLine(!timeView.isUnderLine());
                break;
            case R.id.ib_bold:
                timeView.setFakeBoldText(!timeView.isFakeBoldText());
                break;
            case R.id.tv_choose_time_format:
                // Tapping while this dropdown is open closes it.
                if (timeFormatPicker.isShowing()) {
                    timeFormatPicker.dismiss();
                } else {
                    timeFormatPicker.showAsDropDown(v);
                }
                break;
        }

    }


}
