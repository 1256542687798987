/*
 * Edits the text-type label element selected in the parent AttrPanelFragment. It fetches that
 * element as a LabelBaseView, fills the form from its ViewInfo, and writes every user change
 * straight back into the element. The text fields push on each keystroke through TextWatchers,
 * while the RadioGroup and three ChoosePopup dropdowns push on selection, and the bold and
 * underline buttons flip the element's current flags. initView registers the alignment buttons and
 * watchers first, and then initPickers takes the element, builds the popups and fills the form.
 */
package com.zalvobex.elabel.ui.create.attr;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.zalvobex.elabel.dialog.ChoosePopup;
import com.zalvobex.elabel.ui.create.AttrPanelFragment;
import com.zalvobex.elabel.ui.create.attr.adapter.ChooseAdapter;
import com.zalvobex.elabel.util.CommonUtils;
import com.zalvobex.elabel.view.label.EBaseView;
import com.zalvobex.elabel.view.label.LabelBaseView;
import com.zalvobex.elabel.view.label.bean.ViewInfo;

public class AttrTextFragment extends BaseMvpFragment<PresenterFactory> implements BaseView
        , EBaseView.OnUpdateListener {
    @BindView(R.id.tv_choose_content)
    TextView tvChooseContent;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.et_jg)
    EditText etJg;
    @BindView(R.id.rg_serialize)
    RadioGroup rgSerialize;
    @BindView(R.id.tv_choose_font_name)
    TextView tvChooseFontName;
    @BindView(R.id.tv_choose_font_size)
    TextView tvChooseFontSize;

    /**
     * Three dropdowns built once in initPickers; onClick toggles each between shown and dismissed.
     */
    private ChoosePopup contentPicker;
    private ChoosePopup fontNamePicker;
    private ChoosePopup fontSizePicker;
    /**
     * The element being edited; every listener in this class writes into it, so it must be set
     * before any of them fires.
     */
    private LabelBaseView labelView;
    private AttrPanelFragment attrPanel;

    @Override
    protected int getLayoutId() {
        return R.layout.attr_text;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // getParentFragment() must return an AttrPanelFragment, or this cast throws. The alignment buttons are
        // handled by that fragment, not by this one's onClick.
        attrPanel = (AttrPanelFragment) getParentFragment();
        view.findViewById(R.id.ib_align_left).setOnClickListener(attrPanel);
        view.findViewById(R.id.ib_align_right).setOnClickListener(attrPanel);
        view.findViewById(R.id.ib_align_top).setOnClickListener(attrPanel);
        view.findViewById(R.id.ib_align_bottom).setOnClickListener(attrPanel);
        view.findViewById(R.id.ib_align_ch).setOnClickListener(attrPanel);
        view.findViewById(R.id.ib_align_cv).setOnClickListener(attrPanel);

        // serial type: 1 for ib_zl, 2 for ib_jl
        rgSerialize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than ib_zl maps to 2, so a cleared group (checkedId -1) also yields
                // type 2.
                labelView.setSerType(checkedId == R.id.ib_zl ? 1 : 2);
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires for programmatic setText too, so showViewInfo's etContent.setText sends
                // vi.v back into the element.
                labelView.setText(s.toString());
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
                // Clearing the field leaves the element's serial number unchanged rather than
                // setting it to zero; non-empty text such as "5" goes through CommonUtils.parseInt
                // before setSerNum.
                if (!TextUtils.isEmpty(s)) {
                    labelView.setSerNum(CommonUtils.parseInt(s.toString()));
                }
            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        initPickers();
    }



    /**
     * Must run after attrPanel is set. labelView has to be assigned before showViewInfo(),
     * whose setText and check calls trigger the watchers above and write the same values back into
     * labelView.
     */
    protected void initPickers() {
        labelView = (LabelBaseView) attrPanel.getEditingView();
        labelView.setOnUpdateListener(this);

       String[] contentStr = getResources().getStringArray(R.array.contentType);
        contentPicker = new ChoosePopup(getContext(), CommonUtils.dpToPx(getContext(), 150), contentStr, new ChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Example: position 0 hides the radio group and sets type 0. Position 1 with ib_jl
                // checked shows the group and sets type 2.
                tvChooseContent.setText(contentPicker.getItem(position));

                // the first content type has no serial numbering
                if (position == 0) {
                    rgSerialize.setVisibility(View.GONE);
                    labelView.setSerType(0);
                }else {
                    rgSerialize.setVisibility(View.VISIBLE);
                    labelView.setSerType(rgSerialize.getCheckedRadioButtonId() == R.id.ib_zl ? 1 : 2);
                }
                contentPicker.dismiss();
            }
        });

         // The chosen name is written directly to the element's public fontName field, and the
         // label then shows that field.
         fontNamePicker = new ChoosePopup(getContext(), getResources().getStringArray(R.array.fontName), new ChooseAdapter.OnItemClickListener() {
             @Override
             public void onItemClick(View view, int position) {
                 labelView.fontName = fontNamePicker.getItem(position);
                 tvChooseFontName.setText(labelView.fontName);
                 fontNamePicker.dismiss();
             }
         });
        fontSizePicker = new ChoosePopup(getContext(), getResources().getStringArray(R.array.fontSize), new ChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Entries of R.array.fontSize are strings: they are parsed to int for setTextSize,
                // while the label shows the raw string.
                labelView.setTextSize(CommonUtils.parseInt(fontSizePicker.getItem(position)));
                tvChooseFontSize.setText(fontSizePicker.getItem(position));
                fontSizePicker.dismiss();
            }
        });
        // Reads the element's ViewInfo for its own view type so the form opens on the element's
        // current settings.
        showViewInfo(labelView.getViewInfo(labelView.getViewType()));
    }

    @Override
    protected PresenterFactory createPresenter() {
        return new PresenterFactory();
    }



    /**
     * The content label is item 0 when vi.serialize is 0 and item 1 otherwise. serialize 1 checks
     * ib_zl, and any other nonzero value checks ib_jl. Example: serialize 2 makes the group
     * visible, checks ib_jl and shows item 1. The check and setText calls can fire the listeners
     * and write these values, including vi.num, back into labelView.
     */
    public void showViewInfo(ViewInfo vi) {
        String contentType = contentPicker.getItem(0);
        rgSerialize.setVisibility(vi.serialize == 0 ? View.GONE : View.VISIBLE);
        if (vi.serialize != 0) {
            contentType = contentPicker.getItem(1);
            rgSerialize.check(vi.serialize == 1 ? R.id.ib_zl : R.id.ib_jl);
        }
        tvChooseContent.setText(contentType);
        etContent.setText(vi.v);
        etJg.setText(String.valueOf(vi.num));
        tvChooseFontName.setText(vi.font_name);
        // The size shown comes from labelView, not from vi.
        tvChooseFontSize.setText(String.valueOf(labelView.getTextSize()));
    }


    @OnClick({R.id.tv_choose_content, R.id.tv_choose_font_name, R.id.tv_choose_font_size,
            R.id.ib_bold, R.id.ib_under_line})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose_content:
                // A second tap on an open dropdown closes it instead of reopening it.
                if (contentPicker.isShowing()) {
                    contentPicker.dismiss();
                } else {
                    contentPicker.showAsDropDown(v);
                }
                break;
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
                // Reads the current flag and stores its inverse, so each tap turns underline on or
                // off.
                labelView.setUnderLine(!labelView.isUnderLine());
                break;
            case R.id.ib_bold:
                labelView.setFakeBoldText(!labelView.isFakeBoldText());
                break;
        }

    }

}
