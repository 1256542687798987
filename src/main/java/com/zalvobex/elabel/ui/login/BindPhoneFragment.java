/*
 * Collects a phone number and SMS code to tie to an account that arrived from a WeChat sign-in.
 * The UserInfo given to newInstance is kept in the fragment arguments under "data". It is read
 * back only when login is tapped, and its openId and unionId then go to the presenter's
 * bindPhoneToWechat along with the phone and code. Each edit in either box runs updateLoginButton,
 * which caches phone and code in fields and enables login only when both pass its length checks;
 * onClick works from those cached values. Presenter callbacks drive the countdown button, and a
 * login result of 1 hands control to LoginActivity.navigateToMain.
 */
package com.zalvobex.elabel.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseMvpFragment;
import com.zalvobex.elabel.bean.UserInfo;
import com.zalvobex.elabel.ui.WebActivity;
import com.zalvobex.elabel.ui.login.contract.LoginPresenter;
import com.zalvobex.elabel.ui.login.contract.LoginView;
import com.zalvobex.elabel.util.CommonUtils;
import com.zalvobex.elabel.view.CusEditText;
import com.zalvobex.elabel.view.DelayButton;

public class BindPhoneFragment extends BaseMvpFragment<LoginPresenter> implements LoginView,TextWatcher {
    @BindView(R.id.et_phone)
    CusEditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.bt_get_captcha)
    DelayButton delayButton;
    @BindView(R.id.bt_login)
    Button btLogin;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.ck_choose)
    CheckBox ckChoose;
    /**
     * Refreshed by updateLoginButton on every edit; onClick validates this copy, not the live text
     * of the field.
     */
    private String phone;
    /**
     * Re-read only once the phone passes its length check, so it can hold an older value while the
     * phone is short; the login button is enabled only in the same pass that reads it.
     */
    private String code;
    /**
     * Set by the agreement link; the login guard tests ckChoose, which the link also ticks.
     */
    boolean agreed =false;
    /**
     * The UserInfo travels in the arguments bundle, so it is still there when the fragment is
     * recreated, and onClick reads it back under the same "data" key.
     */
    public static BindPhoneFragment newInstance(UserInfo userInfo){
        BindPhoneFragment fragment=new BindPhoneFragment();
        Bundle bundle=new Bundle();
        bundle.putParcelable("data",userInfo);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Has no body here; LoginFragment is where user types are routed to screens.
     */
    @Override
    public void onUserReady(int type,UserInfo info) {

    }

    @Override
    public void onDestroyView() {
        // Resets the countdown while the button is still bound; super then tears the view down.
        delayButton.reset();
        super.onDestroyView();
    }

    /**
     * Called after the SMS request succeeds: focus jumps to the code box and the resend button
     * starts counting down.
     */
    @Override
    public void onCodeSent() {
        etCode.requestFocus();
        showError("短信发送成功");
        delayButton.startCountdown();
    }

    @Override
    public void onLoginResult(int result) {
        // Only result 1 is acted on; any other value leaves this screen as it is. The cast
        // requires LoginActivity as host.
        if (result == 1) {
            ((LoginActivity) getActivity()).navigateToMain();

        }
    }

    @Override
    public void onFailure() {
        // Returning the button to its idle state lets the user request a code again after a failed
        // call.
        delayButton.reset();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_bind;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
    /**
     * Makes the linked part of the agreement text tick the checkbox and open WebActivity with a
     * page address under "weburl" and type 6. It keeps the paint handed to the last
     * updateDrawState call so onClick can reapply the link style to it.
     */
    public ClickableSpan agreementSpan = new ClickableSpan() {
        private TextPaint paint;

        @Override
        public void onClick(View view) {
            agreed=true;
            updateDrawState(paint);
            ckChoose.setChecked(true);
            Bundle bundle=new Bundle();
            bundle.putString("weburl","http://support.tagprint.example/apphelp/app-disclaimer.html");
            bundle.putInt("type",6);
            Intent intent=new Intent(getContext(), WebActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Stored so onClick can pass the same paint back in.
            paint = ds;
            //设置协议字体颜色或者是否有下划线等
            ds.setColor(ContextCompat.getColor(getContext(),R.color.light_color));
            ds.setUnderlineText(true);

        }
    };
    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        etPhone.addTextChangedListener(this);
        etCode.addTextChangedListener(this);
        String content_prefix = getText(R.string.user_agreement).toString();
        SpannableString agreementContent = new SpannableString(content_prefix);
        // The link covers offsets 18 up to 24, six characters of the user_agreement string; the
        // string must be at least 24 characters long or setSpan throws IndexOutOfBoundsException.
        agreementContent.setSpan(agreementSpan, 18, 24, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // A second, plain colour span over the same range keeps the colour even where the
        // clickable span's draw state is not applied.
        agreementContent.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.light_color)), 18, 24, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvAgreement.setText(agreementContent);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // Runs once at start so login begins disabled and the cached fields match the boxes.
        updateLoginButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @OnClick({R.id.bt_get_captcha, R.id.bt_login})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_get_captcha:
                // On a bad number the countdown is reset, an error is shown and the cursor goes to
                // the end of the phone box.
                if (!CommonUtils.isPhoneNumber(phone)) {
                    delayButton.reset();
                    showError("请输入正确的手机号码");
                    etPhone.requestFocus();
                    etPhone.setSelection(etPhone.length());
                    return;
                }
                getPresenter().requestSmsCode(phone, 2);
                break;
            case R.id.bt_login:
                // The checkbox is tested first, so an unticked box blocks login even with a valid
                // number.
                if(!ckChoose.isChecked()){
                    showError("请先同意并遵守易签《用户协议》");
                    return;
                }
                if (!CommonUtils.isPhoneNumber(phone)) {
                    showError("请输入正确的手机号码");
                    etPhone.requestFocus();
                    etPhone.setSelection(etPhone.length());
                    return;
                }

                // Depends on the arguments set by newInstance; the code sent is the one cached
                // when the button was enabled.
                UserInfo info= getArguments().getParcelable("data");
                getPresenter().bindPhoneToWechat(phone,code,info.openId,info.unionId);
                break;
        }
    }

    /**
     * Disables first and enables only at the end, so every early return leaves login disabled. The
     * checks are minimum lengths only, and the real number format is checked by
     * CommonUtils.isPhoneNumber on click. Example: a 10-character phone returns before the code is
     * read; with 11 characters, code "123" stays disabled and "1234" enables the button.
     */
    private void updateLoginButton() {
        btLogin.setEnabled(false);
        phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        if (phone.length() < 11) {
            return;
        }


            code = etCode.getText().toString();
            if (TextUtils.isEmpty(code)) {
                return;
            }
            if (code.length() < 4) {
                return;
            }


        btLogin.setEnabled(true);
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both boxes share this watcher, so an edit in either re-runs the whole check.
        updateLoginButton();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
