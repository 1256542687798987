/*
 * Final step of the password reset flow. It collects a new password twice and enables submit only
 * when both trimmed entries have at least 8 characters. On submit it checks the rule and then the
 * match, and asks the presenter to bind the phone account using the new password and the phone
 * number and access token from the UserInfo argument. Every text change in either field reruns the
 * enable check, which also caches both strings for onClick to read. A login result code of 1
 * pushes the result screen.
 */
package com.zalvobex.elabel.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseMvpFragment;
import com.zalvobex.elabel.bean.UserInfo;
import com.zalvobex.elabel.ui.login.contract.LoginPresenter;
import com.zalvobex.elabel.ui.login.contract.LoginView;
import com.zalvobex.elabel.util.CommonUtils;

/**
 * reset login password
 */

public class ResetPwdFragment extends BaseMvpFragment<LoginPresenter> implements LoginView, TextWatcher {
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_pwd_confirm)
    EditText etPwdConfirm;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.tv_hint)
    TextView tvHint;

    /**
     * Both strings are cached by updateSubmitState; confirmPassword is refreshed only after
     * password has passed its own checks.
     */
    private String password;
    private String confirmPassword;
    private UserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_reset_pwd;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        etPwd.addTextChangedListener(this);
        etPwdConfirm.addTextChangedListener(this);
        tvHint.setText("");
        // Reads the UserInfo stored under "data" by newInstance; onClick dereferences it, so the
        // fragment must be built through newInstance with a non-null value.
        userInfo = getArguments().getParcelable("data");
        updateSubmitState();
    }

    /**
     * Disables first and re-enables only when every check passes, so any early return leaves the
     * button off. Example: password "abcdefgh" with confirm "abc" returns at the confirm length
     * check and the button stays disabled.
     */
    private void updateSubmitState() {
        btSubmit.setEnabled(false);
        password = etPwd.getText().toString().trim();
        if (TextUtils.isEmpty(password)) return;
        if (password.length() < 8) return;
        confirmPassword = etPwdConfirm.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPassword)) return;
        if (confirmPassword.length() < 8) return;
        btSubmit.setEnabled(true);
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static ResetPwdFragment newInstance(UserInfo userInfo) {
        ResetPwdFragment fragment = new ResetPwdFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", userInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick(R.id.bt_submit)
    public void onClick() {
        // The rule check runs before the equality check, so a rule failure is reported even when
        // the two entries also differ. Each failure shows a hint, focuses the failing field and
        // puts the cursor at its end.
        if (!CommonUtils.judgePassword(password)) {
            tvHint.setText("密码不符合规则");
            etPwd.requestFocus();
            etPwd.setSelection(etPwd.length());
            return;
        }
        if (!password.equals(confirmPassword)) {
            tvHint.setText("两次密码不一致");
            etPwdConfirm.requestFocus();
            etPwdConfirm.setSelection(etPwdConfirm.length());
            return;
        }

        // The outcome arrives later through onLoginResult rather than being handled here.
        getPresenter().bindPhoneAccount(userInfo.phoneNumber,password,userInfo.access_token);
    }

    @Override
    public void onCodeSent() {
    }

    @Override
    public void onUserReady(int code, UserInfo info) {

    }

    @Override
    public void onLoginResult(int code) {
        // Only code 1 advances; any other code leaves this screen as it is.
        if(code==1) {
            ((LoginActivity) getActivity()).addFragmentWithAnim(ResetResultFragment.newInstance());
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
        // Both fields share this watcher, so an edit in either one re-evaluates the whole enable
        // rule.
        updateSubmitState();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
