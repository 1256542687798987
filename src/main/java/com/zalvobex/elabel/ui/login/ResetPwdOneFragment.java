/*
 * First step of the password reset flow. It takes a phone number and enables submit once the
 * trimmed entry has at least 11 characters. On submit it validates the number with
 * CommonUtils.judgePhone, then asks the presenter for an SMS code with type 1. When the presenter
 * reports that the code was sent, the second step is pushed with the same number. The back button
 * returns through the activity's handleBack.
 */
package com.zalvobex.elabel.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseMvpFragment;
import com.zalvobex.elabel.bean.UserInfo;
import com.zalvobex.elabel.ui.login.contract.LoginPresenter;
import com.zalvobex.elabel.ui.login.contract.LoginView;
import com.zalvobex.elabel.util.CommonUtils;
import com.zalvobex.elabel.view.CusEditText;

public class ResetPwdOneFragment extends BaseMvpFragment<LoginPresenter> implements LoginView, TextWatcher {
    @BindView(R.id.et_phone)
    CusEditText etPhone;
    @BindView(R.id.bt_submit)
    Button btSubmit;

    /**
     * Refreshed on every text change by updateSubmitState, and read by both onClick and
     * onCodeSent.
     */
    private String phone;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_reset_pwd_one;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        etPhone.addTextChangedListener(this);
        updateSubmitState();
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Example: a 10-character entry keeps the button disabled and one more digit enables it;
     * surrounding spaces are trimmed before counting.
     */
    private void updateSubmitState() {
        btSubmit.setEnabled(false);
        phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) return;
        if (phone.length() < 11) return;
        btSubmit.setEnabled(true);
    }

    /**
     * Takes no arguments but still attaches an empty bundle.
     */
    public static ResetPwdOneFragment newInstance() {
        ResetPwdOneFragment fragment = new ResetPwdOneFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick({R.id.ib_back, R.id.bt_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                ((LoginActivity) getActivity()).handleBack();
                break;
            case R.id.bt_submit:
                // Length alone enabled the button; this call rejects entries of 11 or more
                // characters that fail the phone check, shows an error and returns the cursor to
                // the end of the field.
                if (CommonUtils.judgePhone(phone)) {
                    // ResetPwdTwoFragment resends with this same type value 1.
                    getPresenter().requestSmsCode(phone, 1);
                } else {
                    showError("手机号码不正确");
                    etPhone.requestFocus();
                    etPhone.setSelection(etPhone.length());
                }
                break;
        }
    }

    /**
     * Navigation happens here rather than in onClick, so the next step appears only after the
     * presenter confirms that sending succeeded.
     */
    @Override
    public void onCodeSent() {
        ((LoginActivity) getActivity()).addFragmentWithAnim(ResetPwdTwoFragment.newInstance(phone));
    }

    @Override
    public void onUserReady(int code, UserInfo info) {

    }

    @Override
    public void onLoginResult(int code) {

    }

    @Override
    public void onFailure() {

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
}
