/*
 * Edits the content, serial mode, step value and barcode format of the QR code element that is
 * selected in the parent attribute panel. initView attaches the alignment buttons to the panel and
 * installs listeners on the radio group and on both text fields. initData then fetches the
 * QrCodeView, builds the content and format popups and copies the view's ViewInfo into the
 * widgets. Because the listeners are already in place, the setText and check calls in showQrInfo
 * also push the loaded values back into the view. Serial type is 0 when the radio group is hidden,
 * otherwise 1 when ib_zl is checked and 2 when it is not.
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
import com.zalvobex.elabel.base.PresenterFactory;
import com.zalvobex.elabel.base.BaseMvpFragment;
import com.zalvobex.elabel.base.mvp.BaseView;
import com.zalvobex.elabel.dialog.ChoosePopup;
import com.zalvobex.elabel.ui.create.AttrPanelFragment;
import com.zalvobex.elabel.util.CommonUtils;
import com.zalvobex.elabel.ui.create.attr.adapter.ChooseAdapter;
import com.zalvobex.elabel.view.label.EBaseView;
import com.zalvobex.elabel.view.label.bean.ViewInfo;
import com.zalvobex.elabel.view.label.QrCodeView;

public class AttrQRFragment extends BaseMvpFragment<PresenterFactory> implements BaseView, EBaseView.OnUpdateListener {

    @BindView(R.id.tv_choose_content)
    TextView tvChooseContent;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.et_jg)
    EditText etJg;
    @BindView(R.id.rg_serialize)
    RadioGroup rgSerialize;
    @BindView(R.id.tv_choose_qr_code)
    TextView tvChooseQRCode;

    private ChoosePopup contentSelector;
    private ChoosePopup formatSelector;

    private QrCodeView qrLabelView;
    private AttrPanelFragment attrPanel;

    @Override
    protected int getLayoutId() {
        return R.layout.attr_qr;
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

        rgSerialize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any checked id other than ib_zl selects serial type 2, including -1 after the
                // group is cleared.
                qrLabelView.setSerType(i == R.id.ib_zl ? 1 : 2);
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence input, int start, int before, int count) {
                // Every change replaces the QR view's text, including the programmatic setText in
                // showQrInfo.
                qrLabelView.setText(input.toString());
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
                // Empty text is ignored, so clearing etJg leaves the last serial number on the
                // view until a new value is typed.
                if (!TextUtils.isEmpty(s)) {
                    qrLabelView.setSerNum(CommonUtils.toInt(s.toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        initData();
    }

    @Override
    protected PresenterFactory createPresenter() {
        return new PresenterFactory();
    }

    protected void initData() {
        // The panel's editing view must be a non-null QrCodeView, because the cast and the calls
        // that follow assume it.
        qrLabelView = (QrCodeView) attrPanel.getEditingView();
        qrLabelView.setOnUpdateListener(this);
        String[] items = getResources().getStringArray(R.array.contentType);
        //选择内容窗口
        contentSelector = new ChoosePopup(getContext(), CommonUtils.dpToPx(getContext(), 150.0F), items,
                new ChooseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        tvChooseContent.setText(contentSelector.getItem(position));
                        // Position 0 turns serialization off and hides the direction choice. Any
                        // other position shows the choice and takes the type from whichever radio
                        // button is checked.
                        if (position == 0) {
                            rgSerialize.setVisibility(View.GONE);
                            qrLabelView.setSerType(0);
                        } else {
                            rgSerialize.setVisibility(View.VISIBLE);
                            //判断从小到大
                            qrLabelView.setSerType(rgSerialize.getCheckedRadioButtonId() == R.id.ib_zl ? 1 : 2);
                        }
                        contentSelector.dismiss();
                    }
                });
        //二维码格式窗口
        formatSelector = new ChoosePopup(getContext(), CommonUtils.dpToPx(getContext(), 150.0F),
                getResources().getStringArray(R.array.qrFormat), new ChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The label is read back from the view after setBarcodeFormat, so it shows the
                // format the view holds, not the raw item string.
                qrLabelView.setBarcodeFormat(formatSelector.getItem(position));
                tvChooseQRCode.setText(qrLabelView.getBarcodeFormat());
                formatSelector.dismiss();
            }
        });
        showQrInfo(qrLabelView.getViewInfo(qrLabelView.getViewType()));
    }

    public void showQrInfo(ViewInfo info) {
        // The content label defaults to entry 0 and switches to entry 1 for any non-zero serialize
        // value.
        String c = contentSelector.getItem(0);
        rgSerialize.setVisibility(info.serialize == 0 ? View.GONE : View.VISIBLE);
        if (info.serialize != 0) {
            c = contentSelector.getItem(1);
            // For example, serialize 2 shows entry 1 and checks ib_jl. When this changes the
            // selection, the checked-change listener sets serial type 2 on the view.
            rgSerialize.check(info.serialize == 1 ? R.id.ib_zl : R.id.ib_jl);
        }
        tvChooseContent.setText(c);
        etContent.setText(info.v);
        // The etJg watcher receives this text and passes num to setSerNum, unless the text is
        // empty.
        etJg.setText(String.valueOf(info.num));
        tvChooseQRCode.setText(info.code);
    }


    @OnClick({R.id.tv_choose_content, R.id.tv_choose_qr_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_choose_content:
                // Each label toggles its own popup, so a repeated tap closes it.
                if (contentSelector.isShowing()) {
                    contentSelector.dismiss();
                } else {
                    contentSelector.showAsDropDown(view);
                }
                break;
            case R.id.tv_choose_qr_code:
                if (formatSelector.isShowing()) {
                    formatSelector.dismiss();
                } else {
                    formatSelector.showAsDropDown(view);
                }
                break;
        }
    }
}
