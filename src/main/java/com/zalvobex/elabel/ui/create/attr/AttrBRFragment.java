/*
 * Edits a barcode label from the property panel. It takes the BarCodeView that the parent
 * AttrPanelFragment is editing, pushes every field, radio and popup choice straight into that
 * label, and fills the controls back from the label's ViewInfo. initView sends the alignment
 * buttons to the parent and adds the input listeners, then calls initPickers, which fetches the
 * label, builds the four choice popups and calls showViewInfo last, because showViewInfo reads
 * contentPicker. Every listener dereferences barcodeLabel, so none of them may fire before
 * initPickers has run. applyDigitsFilter keeps the content field limited to the characters of the
 * current barcode format.
 */
package com.zalvobex.elabel.ui.create.attr;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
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
import com.zalvobex.elabel.view.label.BarCodeView;
import com.zalvobex.elabel.view.label.EBaseView;
import com.zalvobex.elabel.view.label.bean.ViewInfo;

public class AttrBRFragment extends BaseMvpFragment<PresenterFactory> implements BaseView, EBaseView.OnUpdateListener {
    @BindView(R.id.tv_choose_content)
    TextView tvChooseContent;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.et_jg)
    EditText etJg;
    @BindView(R.id.rg_serialize)
    RadioGroup rgSerialize;
    @BindView(R.id.tv_choose_bar_code)
    TextView tvChooseBarCode;
    @BindView(R.id.tv_choose_text_position)
    TextView tvChooseTextPosition;
    @BindView(R.id.tv_choose_font_size)
    TextView tvChooseFontSize;
    /**
     * Dropdowns for content type, barcode format, text position and font size. Each is built once
     * in initPickers, toggled by onClick, and dismisses itself after an item click.
     */
    private ChoosePopup contentPicker;
    private ChoosePopup barCodePicker;
    private ChoosePopup textPositionPicker;
    private ChoosePopup fontSizePicker;
    /**
     * The label under edit, assigned in initPickers and null before then; every listener and popup
     * callback writes into it.
     */
    private BarCodeView barcodeLabel;
    /**
     * The parent panel, which also supplies the label being edited.
     */
    private AttrPanelFragment attrPanel;

    @Override
    protected int getLayoutId() {
        return R.layout.attr_br;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The cast assumes getParentFragment() returns an AttrPanelFragment; anything else throws
        // ClassCastException here.
        attrPanel = (AttrPanelFragment) getParentFragment();
        // The parent fragment itself handles the six alignment buttons, so their clicks never
        // reach this fragment's onClick.
        view.findViewById(R.id.ib_align_left).setOnClickListener(attrPanel);
        view.findViewById(R.id.ib_align_right).setOnClickListener(attrPanel);
        view.findViewById(R.id.ib_align_top).setOnClickListener(attrPanel);
        view.findViewById(R.id.ib_align_bottom).setOnClickListener(attrPanel);
        view.findViewById(R.id.ib_align_ch).setOnClickListener(attrPanel);
        view.findViewById(R.id.ib_align_cv).setOnClickListener(attrPanel);
        // ib_zl maps to serial type 1 and any other checked id to 2. Type 0 is only set through
        // the content popup. This listener also runs when showViewInfo changes the checked button.
        rgSerialize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                barcodeLabel.setSerType(checkedId == R.id.ib_zl ? 1 : 2);
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Each keystroke passes the whole current text to the label. showViewInfo's setText
            // also lands here, so filling the form writes the same content back to the label.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                barcodeLabel.setText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etJg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field is skipped, so clearing it keeps the last serial number. For
                // example, typing 1 and 2 and then deleting both digits sends 1, then 12, then 1,
                // and the empty text is ignored, so the label keeps 1.
                if (!TextUtils.isEmpty(s)) {
                    barcodeLabel.setSerNum(CommonUtils.parseInt(s.toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        initPickers();
    }

    protected void initPickers() {
        // The editing view must be a BarCodeView or this cast throws.
        barcodeLabel = (BarCodeView) attrPanel.getEditingView();
        barcodeLabel.setOnUpdateListener(this);
        // The filter is applied before showViewInfo writes the stored content, so the field is
        // already restricted to the current format when it is filled.
        applyDigitsFilter(barcodeLabel.getBarcodeFormat());

        final String[] contents = getResources().getStringArray(R.array.contentType);
        contentPicker = new ChoosePopup(getContext(),
                CommonUtils.dpToPx(getContext(), 150.0F), contents,
                new ChooseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        tvChooseContent.setText(contentPicker.getItem(position));
                        // The first content entry means no serialization: the radio group is
                        // hidden and type 0 is set. Any other entry shows the group and reuses its
                        // current check (1 for ib_zl, 2 otherwise), so the previous direction
                        // comes back.
                        if (position == 0) {
                            rgSerialize.setVisibility(View.GONE);
                            barcodeLabel.setSerType(0);
                        } else {
                            rgSerialize.setVisibility(View.VISIBLE);
                            barcodeLabel.setSerType(rgSerialize.getCheckedRadioButtonId() == R.id.ib_zl ? 1 : 2);
                        }
                        contentPicker.dismiss();
                    }
                });

        final String[] formats = getResources().getStringArray(R.array.brFormat);
        barCodePicker = new ChoosePopup(getContext(),
                CommonUtils.dpToPx(getContext(), 150.0F), formats,
                new ChooseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        // The label's stored format, not the raw item, is shown and fed to the
                        // filter. The text and the filter therefore follow whatever
                        // setBarcodeFormat kept.
                        barcodeLabel.setBarcodeFormat(barCodePicker.getItem(position));
                        tvChooseBarCode.setText(barcodeLabel.getBarcodeFormat());
                        applyDigitsFilter(barcodeLabel.getBarcodeFormat());
                        barCodePicker.dismiss();
                    }
                });
        // Position 0 turns the label's text on and position 1 turns it off. showViewInfo maps hri
        // 2 to the first entry and any other value to the second.
        String[] textPositions = new String[]{"条码下方", "无"};
        textPositionPicker = new ChoosePopup(getContext(),
                CommonUtils.dpToPx(getContext(), 150.0F), textPositions,
                new ChooseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        barcodeLabel.setShowText(position == 0);
                        tvChooseTextPosition.setText(textPositionPicker.getItem(position));
                        textPositionPicker.dismiss();
                    }
                });

        final String[] fontSizes = getResources().getStringArray(R.array.fontSize);
        // Unlike the other three popups, this one is built without an explicit width.
        fontSizePicker = new ChoosePopup(getContext(),
                fontSizes,
                new ChooseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        // The picked entry is parsed as an integer for the label's text size,
                        // while the raw entry text is displayed.
                        barcodeLabel.setTextSize(CommonUtils.parseInt(fontSizePicker.getItem(position)));
                        tvChooseFontSize.setText(fontSizePicker.getItem(position));
                        fontSizePicker.dismiss();
                    }
                });

        // view info
        showViewInfo(barcodeLabel.getViewInfo(barcodeLabel.getViewType()));
    }

    @Override
    protected PresenterFactory createPresenter() {
        return new PresenterFactory();
    }

    public void showViewInfo(ViewInfo viewInfo) {
        // The content text defaults to the first content entry. A non-zero serialize value
        // switches it to the second entry and checks ib_zl for 1 or ib_jl for anything else; for
        // example, serialize 2 checks ib_jl.
        String content = contentPicker.getItem(0);
        // content serialize
        rgSerialize.setVisibility(viewInfo.serialize == 0 ? View.GONE : View.VISIBLE);
        if (viewInfo.serialize != 0) {
            content = contentPicker.getItem(1);
            // When this changes the checked button, the group listener runs and writes the
            // matching serial type back to the label.
            rgSerialize.check(viewInfo.serialize == 1 ? R.id.ib_zl : R.id.ib_jl);
        }

        // content attr
        tvChooseContent.setText(content);
        // This runs the content watcher, which passes the text on to the label; the digits filter
        // set in initPickers is already in place.
        etContent.setText(viewInfo.v);

        // jg attr
        etJg.setText(String.valueOf(viewInfo.num));

        // font size attr
        tvChooseFontSize.setText(String.valueOf(barcodeLabel.getTextSize()));

        // barcode format attr
        tvChooseBarCode.setText(viewInfo.code);

        // text position attr
        tvChooseTextPosition.setText(viewInfo.hri == 2 ? "条码下方" : "无");
    }

    @OnClick({R.id.tv_choose_content, R.id.tv_choose_bar_code, R.id.tv_choose_text_position,
            R.id.tv_choose_font_size, R.id.ib_bold, R.id.ib_under_line})
    public void onClick(View view) {
        // At most one of these is set per click. Each tap therefore either dismisses or shows only
        // the tapped popup and leaves any other open popup as it is. An unmatched id leaves both
        // null, and nothing happens.
        BasePopup popup = null;
        BasePopup releasePopup = null;
        switch (view.getId()) {
            // Bold and underline flip from the label's current state and return before any popup
            // handling.
            case R.id.ib_bold:
                barcodeLabel.setFakeBoldText(!barcodeLabel.isBoldText());
                return;
            case R.id.ib_under_line:
                barcodeLabel.setUnderLine(!barcodeLabel.isUnderline());
                return;
            case R.id.tv_choose_content:
                if (contentPicker.isShowing()) {
                    releasePopup = contentPicker;
                } else {
                    popup = contentPicker;
                }
                break;
            case R.id.tv_choose_bar_code:
                if (barCodePicker.isShowing()) {
                    releasePopup = barCodePicker;
                } else {
                    popup = barCodePicker;
                }
                break;
            case R.id.tv_choose_text_position:
                if (textPositionPicker.isShowing()) {
                    releasePopup = textPositionPicker;
                } else {
                    popup = textPositionPicker;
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
            // The popup opens anchored below the tapped text view.
            popup.showAsDropDown(view);
        }
    }

    // Restricts the content input to the characters the barcode format accepts
    private void applyDigitsFilter(String format) {
        InputFilter[] filters = etContent.getFilters();
        // The default set is digits, both letter cases and - . space * $ / + %. CODE_39 drops the
        // lowercase letters and ITF allows digits only. The comparison is case-insensitive, so a
        // null or unknown format keeps the default set.
        String numberChar = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ-. *$/+%";
        if ("CODE_39".equalsIgnoreCase(format)) {
            numberChar = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. *$/+%";
        } else if ("ITF".equalsIgnoreCase(format)) {
            numberChar = "0123456789";
        }

        // An existing DigitsKeyListener is looked for so that repeated format changes replace it
        // instead of stacking another filter.
        int applyIndex = -1;
        for (int i = 0; i < filters.length; i++) {
            if (filters[i] instanceof DigitsKeyListener) {
                applyIndex = i;
                break;
            }
        }

        if (applyIndex != -1) {
            // Replacing in place keeps every other filter and its position in the array.
            filters[applyIndex] = DigitsKeyListener.getInstance(numberChar);
            etContent.setFilters(filters);
        } else {
            // With no DigitsKeyListener yet, the existing filters are copied and one is appended;
            // for example, one existing filter becomes a two-element array with the new listener
            // last.
            InputFilter[] newFilters = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, newFilters, 0, filters.length);
            newFilters[filters.length] = DigitsKeyListener.getInstance(numberChar);
            etContent.setFilters(newFilters);
        }
    }

}
