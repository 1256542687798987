/*
 * Sets a fixed password. A single field enables the done button once its trimmed entry has at
 * least 8 characters, and tapping done checks the entry with CommonUtils.judgePassword, showing an
 * error and returning focus when it fails. A partly colored hint text is shown with the field. A
 * login result of 1 shows a success message and moves to the main screen through LoginActivity;
 * back goes through the activity's handleBack.
 */
package com.zalvobex.elabel.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseMvpFragment;
import com.zalvobex.elabel.bean.UserInfo;
import com.zalvobex.elabel.ui.login.contract.LoginPresenter;
import com.zalvobex.elabel.ui.login.contract.LoginView;
import com.zalvobex.elabel.util.CommonUtils;
import com.zalvobex.elabel.view.CusEditText;

/**
 * 设置固定密码
 */

public class SetPwdFragment extends BaseMvpFragment<LoginPresenter> implements LoginView, TextWatcher {
    @BindView(R.id.et_pwd)
    CusEditText etPwd;
    @BindView(R.id.bt_done)
    Button btDone;
    @BindView(R.id.tv_hint)
    TextView tvHint;

    /**
     * Cached on each text change; onClick validates this cached value, not the live field.
     */
    private String password;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_set_pwd;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        etPwd.addTextChangedListener(this);
        SpannableString spannableString=new SpannableString("*密码长度8~16位，数字、字母、字符至少包含两种");
        // Colors characters 5 through 8 of the fixed hint (the end index 9 is exclusive); editing
        // the hint text shifts which characters get colored.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.light_color)), 5, 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvHint.setText(spannableString);
        UserInfo userInfo = getArguments().getParcelable("data");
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
     * Same enable rule as the reset step, applied after trimming: "1234567" keeps the button
     * disabled and "12345678" enables it.
     */
    private void updateSubmitState() {
        btDone.setEnabled(false);
        password = etPwd.getText().toString().trim();
        if (TextUtils.isEmpty(password)) return;
        if (password.length() < 8) return;
        btDone.setEnabled(true);
    }

    /**
     * Stores the UserInfo under "data", the key that initView reads back.
     */
    public static SetPwdFragment newInstance(UserInfo userInfo) {
        SetPwdFragment fragment = new SetPwdFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", userInfo);

        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick({R.id.ib_back, R.id.bt_done})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                ((LoginActivity) getActivity()).handleBack();
                break;
            case R.id.bt_done:
            // A failing password keeps the user on the field with the cursor at its end.
            if(!CommonUtils.judgePassword(password)){
                showError("密码不符合规则");
                etPwd.requestFocus();
                etPwd.setSelection(etPwd.length());
            }
                break;
        }
    }

    @Override
    public void onCodeSent() {

    }

    @Override
    public void onUserReady(int code, UserInfo info) {

    }

    @Override
    public void onLoginResult(int code) {
        // Any code other than 1 is ignored here.
        if(code==1){
            showError("密码设置成功");
            ((LoginActivity)getActivity()).navigateToMain();
        }
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each edit re-evaluates the enable rule and refreshes the cached password.
        updateSubmitState();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
