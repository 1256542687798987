/*
 * A form for binding a printer by serial number and code. Typing in either field reruns
 * updateSubmitState, which refreshes snValue and codeValue. It enables the add button only for a
 * valid serial and a code of at least four characters. The button sends those values to the
 * presenter, and a successful result registers the serial with the MQTT service, reports RESULT_OK
 * and closes.
 */
package com.zalvobex.elabel.ui.my;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseActivity;
import com.zalvobex.elabel.server.MyMQTTService;
import com.zalvobex.elabel.ui.main.contract.MainPresenter;
import com.zalvobex.elabel.ui.main.contract.MainView;
import com.zalvobex.elabel.util.CommonUtils;

public class DeviceAddActivity extends BaseActivity<MainPresenter> implements MainView, TextWatcher {

    @BindView(R.id.et_sn)
    EditText etSn;

    @BindView(R.id.et_code)
    EditText etCode;

    @BindView(R.id.bt_add)
    Button btAdd;

    private String snValue;

    private String codeValue;

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    public void onResult(int what, Object obj, boolean success) {
        if (success) {
            showError("添加成功");
            MyMQTTService.addCode(this, snValue);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        etSn.addTextChangedListener(this);
        etCode.addTextChangedListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String data = getIntent().getStringExtra("data");
        // An optional "data" extra prefills the form as serial-dash-code: "ABC123-5678" fills
        // serial ABC123 and code 5678, while text with no dash fills only the serial.
        if (!TextUtils.isEmpty(data)) {
            String[] datas = data.split("-");
            etSn.setText(datas[0]);
            // Moves the cursor to the end of the prefilled serial.
            etSn.setSelection(etSn.length());
            if (datas.length > 1)
                etCode.setText(datas[1]);
        }
        // Sets the button state for whatever was prefilled, which leaves it disabled when nothing
        // was.
        updateSubmitState();
    }

    @OnClick({R.id.ib_back, R.id.bt_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.bt_add:
                presenter.bindPrinter(snValue, codeValue);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateSubmitState();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void updateSubmitState() {
        // The button is disabled first, so each early return below leaves it off. codeValue is
        // refreshed only after the serial passes; otherwise the button stays off and cannot send
        // the older value.
        btAdd.setEnabled(false);
        snValue = etSn.getText().toString();
        if (TextUtils.isEmpty(snValue))
            return;
        if (!CommonUtils.isValidSn(snValue))
            return;
        codeValue = etCode.getText().toString();
        if (TextUtils.isEmpty(codeValue) || codeValue.length() < 4)
            return;
        btAdd.setEnabled(true);
    }
}
