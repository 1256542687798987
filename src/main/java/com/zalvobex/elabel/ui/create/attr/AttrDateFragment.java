/*
 * Edits a date label from the property panel. It takes the DateLabelView that the parent
 * AttrPanelFragment is editing, lets three popups set its date pattern, font name and text size,
 * and fills the three choice fields from the label's ViewInfo. initView sends the alignment
 * buttons to the parent and then calls initPickers, which fetches the label, builds the popups and
 * calls showViewInfo last. onClick toggles a popup or flips bold and underline on the label.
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
import com.zalvobex.elabel.dialog.BasePopup;
import com.zalvobex.elabel.dialog.ChoosePopup;
import com.zalvobex.elabel.ui.create.AttrPanelFragment;
import com.zalvobex.elabel.ui.create.attr.adapter.ChooseAdapter;
import com.zalvobex.elabel.util.CommonUtils;
import com.zalvobex.elabel.view.label.DateLabelView;
import com.zalvobex.elabel.view.label.EBaseView;
import com.zalvobex.elabel.view.label.bean.ViewInfo;

public class AttrDateFragment extends BaseMvpFragment<PresenterFactory> implements BaseView, EBaseView.OnUpdateListener {
    @BindView(R.id.tv_choose_date_format)
    TextView tvChooseDateFormat;
    @BindView(R.id.tv_choose_font_name)
    TextView tvChooseFontName;
    @BindView(R.id.tv_choose_font_size)
    TextView tvChooseFontSize;
    /**
     * Each is built once in initPickers; an item click writes to dateLabel, updates the matching
     * text view and closes the popup.
     */
    private ChoosePopup datePicker;
    private ChoosePopup fontNamePicker;
    private ChoosePopup fontSizePicker;
    /**
     * Null until initPickers assigns it; every popup callback and onClick dereference it.
     */
    private DateLabelView dateLabel;
    private AttrPanelFragment attrPanel;

    @Override
    protected int getLayoutId() {
        return R.layout.attr_date;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The cast assumes getParentFragment() returns an AttrPanelFragment; anything else throws
        // ClassCastException here.
        attrPanel = (AttrPanelFragment) getParentFragment();
        // The parent fragment handles the six alignment buttons, so their clicks never reach this
        // fragment's onClick.
        view.findViewById(R.id.ib_align_left).setOnClickListener(attrPanel);
        view.findViewById(R.id.ib_align_right).setOnClickListener(attrPanel);
        view.findViewById(R.id.ib_align_top).setOnClickListener(attrPanel);
        view.findViewById(R.id.ib_align_bottom).setOnClickListener(attrPanel);
        view.findViewById(R.id.ib_align_ch).setOnClickListener(attrPanel);
        view.findViewById(R.id.ib_align_cv).setOnClickListener(attrPanel);

        initPickers();
    }

    protected void initPickers() {
        // The editing view must be a DateLabelView or this cast throws.
        dateLabel = (DateLabelView) attrPanel.getEditingView();
        dateLabel.setOnUpdateListener(this);
        final String[] formats = getResources().getStringArray(R.array.dateFormat);

        datePicker = new ChoosePopup(getContext(),
                CommonUtils.dpToPx(getContext(), 150.0F), formats,
                new ChooseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        dateLabel.setPattern(datePicker.getItem(position));
                        // The label's stored pattern, not the raw item, is shown, so the text
                        // reflects what setPattern kept.
                        tvChooseDateFormat.setText(dateLabel.getPattern());
                        datePicker.dismiss();
                    }
                });

        final String[] fontNames = getResources().getStringArray(R.array.fontName);
        fontNamePicker = new ChoosePopup(getContext(),
                fontNames,
                new ChooseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        // The font name is written straight into the label's field rather than
                        // through a setter.
                        dateLabel.fontName = fontNamePicker.getItem(position);
                        tvChooseFontName.setText(dateLabel.fontName);
                        fontNamePicker.dismiss();
                    }
                });
        final String[] fontSizes = getResources().getStringArray(R.array.fontSize);
        // Unlike datePicker, these two popups are built without an explicit width.
        fontSizePicker = new ChoosePopup(getContext(),
                fontSizes,
                new ChooseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        // The picked entry is parsed as an integer for the text size, while the
                        // raw entry text is displayed.
                        dateLabel.setTextSize(CommonUtils.parseInt(fontSizePicker.getItem(position)));
                        tvChooseFontSize.setText(fontSizePicker.getItem(position));
                        fontSizePicker.dismiss();
                    }
                });

        // This runs last, after the label and the popups are in place.
        showViewInfo(dateLabel.getViewInfo(dateLabel.getViewType()));
    }

    @Override
    protected PresenterFactory createPresenter() {
        return new PresenterFactory();
    }

    public void showViewInfo(ViewInfo viewInfo) {
        // datetime format
        tvChooseDateFormat.setText(viewInfo.code);
        // Format and font name come from viewInfo, but the size is read from the label's own text
        // size.
        tvChooseFontName.setText(viewInfo.font_name);
        tvChooseFontSize.setText(String.valueOf(dateLabel.getTextSize()));
    }

    @OnClick({R.id.tv_choose_date_format, R.id.tv_choose_font_name, R.id.tv_choose_font_size, R.id.ib_bold, R.id.ib_under_line})
    public void onClick(View view) {
        BasePopup popup = null;
        BasePopup releasePopup = null;
        // Bold and underline flip from the label's current state and return. A picker id dismisses
        // that popup if it is showing and otherwise shows it below the tapped view, leaving other
        // open popups untouched.
        switch (view.getId()) {
            case R.id.ib_bold:
                dateLabel.setFakeBoldText(!dateLabel.isBoldText());
                return;
            case R.id.ib_under_line:
                dateLabel.setUnderLine(!dateLabel.isUnderline());
                return;
            case R.id.tv_choose_date_format:
                if (datePicker.isShowing()) {
                    releasePopup = datePicker;
                } else {
                    popup = datePicker;
                }
                break;
            case R.id.tv_choose_font_name:
                if (fontNamePicker.isShowing()) {
                    releasePopup = fontNamePicker;
                } else {
                    popup = fontNamePicker;
                }
                break;
            case R.id.tv_choose_font_size:
                if (fontSizePicker.isShowing()) {
                    releasePopup = fontSizePicker;
                } else {
                    popup = fontSizePicker;
                }
                break;
        }
        if (releasePopup != null) {
            releasePopup.dismiss();
        }
        if (popup != null) {
            popup.showAsDropDown(view);
        }
    }

}
