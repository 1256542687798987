/*
 * Second step of the password reset flow. It shows a masked form of the phone number passed as an
 * argument, collects the SMS code, and starts the resend countdown as soon as the view is built.
 * Submit asks the presenter to verify the code, and the resend button requests a new code,
 * restarting the countdown once sending is confirmed. A successful verification delivers a
 * UserInfo through onUserReady, which pushes ResetPwdFragment with it. The countdown is reset when
 * the view is destroyed or the presenter reports a failure.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseMvpFragment;
import com.zalvobex.elabel.bean.UserInfo;
import com.zalvobex.elabel.ui.login.contract.LoginPresenter;
import com.zalvobex.elabel.ui.login.contract.LoginView;
import com.zalvobex.elabel.view.DelayButton;

public class ResetPwdTwoFragment extends BaseMvpFragment<LoginPresenter> implements LoginView ,TextWatcher{
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.bt_get_captcha)
    DelayButton delayButton;
    @BindView(R.id.bt_submit)
    Button btSubmit;

    private String phoneNumber;
    /**
     * Raw code text cached by updateSubmitState and sent as is on submit.
     */
    private String code;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_reset_pwd_two;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView masks this value, so the argument must be supplied through newInstance.
        phoneNumber = getArguments().getString("phoneNumber");
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        etCode.addTextChangedListener(this);

        // Keeps the first 3 and last 2 characters around six asterisks; "12345678901" becomes
        // "123******01". A number shorter than 3 characters would make substring throw.
        String firstX = phoneNumber.substring(0, 3);
        String lastX = phoneNumber.substring(phoneNumber.length() - 2, phoneNumber.length());
        String newPhone = firstX + "******" + lastX;
        String s = String.format(getText(R.string.captcha_hint).toString(),newPhone);
        SpannableString spannableString = new SpannableString(s);
        // Colors characters 5 through 15 of the formatted hint (the end index 16 is exclusive);
        // the offsets are fixed, so they rely on the captcha_hint text and the masked number
        // keeping their lengths.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.light_color)), 5, 16, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvHint.setText(spannableString);


        updateSubmitState();
        // The countdown starts at once because the previous step pushed this screen only after its
        // code request reported success.
        delayButton.startCountdown();

    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    /**
     * Unlike the other steps this value is not trimmed; submit turns on at 4 or more characters,
     * so "123" keeps it off and "1234" enables it.
     */
    private void updateSubmitState() {
        btSubmit.setEnabled(false);
        code = etCode.getText().toString();
        if (TextUtils.isEmpty(code)) return;
        if (code.length() < 4) return;
        btSubmit.setEnabled(true);
    }

    public static ResetPwdTwoFragment newInstance(String phone) {
        ResetPwdTwoFragment fragment = new ResetPwdTwoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phone);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        // Resets the countdown button before the base class tears down the view.
        delayButton.reset();
        super.onDestroyView();
    }

    @OnClick({R.id.ib_back, R.id.bt_submit, R.id.bt_get_captcha})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                ((LoginActivity) getActivity()).handleBack();
                break;
            case R.id.bt_submit:
                // The result comes back through onUserReady; there is no local format check beyond
                // the 4-character minimum.
                getPresenter().verifyCode(phoneNumber, code);
                break;
            case R.id.bt_get_captcha:
                // Uses the same type value 1 as the first step.
                getPresenter().requestSmsCode(phoneNumber, 1);
                break;
        }
    }

    @Override
    public void onCodeSent() {
        etCode.requestFocus();
        // showError is used here to display a success message.
        showError("短信发送成功");
        delayButton.startCountdown();
    }

    /**
     * The code argument is ignored; info is handed to the final step, which reads its phoneNumber
     * and access_token.
     */
    @Override
    public void onUserReady(int code, UserInfo info) {
        ((LoginActivity) getActivity()).addFragmentWithAnim(ResetPwdFragment.newInstance(info));
    }

    @Override
    public void onLoginResult(int code) {
        // Code 1 goes to the main screen; -1 gets its own message and any other code gets the
        // general one.
        if(code==1){
            ((LoginActivity)getActivity()).navigateToMain();
        }else{
            String msg = "登录异常";
            if (code == -1) {
                msg = "微信登录失败";
            }
           showError(msg);
        }
    }

    @Override
    public void onFailure() {
        // Resetting lets the user request another code right away after a failed request.
        delayButton.reset();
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
