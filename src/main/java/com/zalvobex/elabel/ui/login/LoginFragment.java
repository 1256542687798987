/*
 * Runs the main login screen, offering SMS-code login, password login and WeChat sign-in in one
 * layout. The mode is stored in LoginActivity.pwdLogin and applied by switchLoginMode, which swaps
 * the visibility of the two mode buttons and of the code, password and forgot-password rows. Other
 * methods read the mode back from tvPwdLogin's visibility, where visible means SMS mode. Each text
 * change runs updateLoginButton, which caches phone, code or password and enables login, and
 * onClick acts on those cached values. After a WeChat sign-in, onResume hands the returned code to
 * the presenter, and onUserReady then pushes SetPwdFragment for type 1 or BindPhoneFragment for
 * type 2.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseMvpFragment;
import com.zalvobex.elabel.bean.UserInfo;
import com.zalvobex.elabel.ui.WebActivity;
import com.zalvobex.elabel.ui.login.contract.LoginPresenter;
import com.zalvobex.elabel.ui.login.contract.LoginView;
import com.zalvobex.elabel.util.CommonUtils;
import com.zalvobex.elabel.view.CusEditText;
import com.zalvobex.elabel.view.DelayButton;

public class LoginFragment extends BaseMvpFragment<LoginPresenter> implements LoginView, TextWatcher {
    @BindView(R.id.et_phone)
    CusEditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.bt_get_captcha)
    DelayButton delayButton;
    @BindView(R.id.lin_code)
    LinearLayout linCode;
    @BindView(R.id.et_pwd)
    CusEditText etPwd;
    @BindView(R.id.lin_pwd)
    LinearLayout linPwd;
    @BindView(R.id.lin_forget_pwd)
    LinearLayout linForgetPwd;
    @BindView(R.id.bt_login)
    Button btLogin;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_pwd_login)
    ImageButton tvPwdLogin;
    @BindView(R.id.tv_sms_login)
    ImageButton tvSmsLogin;
    @BindView(R.id.ck_choose)
    CheckBox ckChoose;
    /**
     * Caches refreshed by updateLoginButton; only the field of the active mode is re-read.
     */
    private String phone;
    private String code;
    private String password;
    boolean agreed =false;


    @Override
    public void onDestroyView() {
        delayButton.reset();
        super.onDestroyView();
    }

    @Override
    public void onCodeSent() {
        etCode.requestFocus();
        showError("短信发送成功");
        delayButton.startCountdown();
    }

    @Override
    public void onLoginResult(int result) {
        // 1 moves on to the main screen; -1 and every other value each show their own error text.
        if (result == 1) {
            ((LoginActivity) getActivity()).navigateToMain();

        } else if(result==-1){
            showError("微信登录失败");
        }else{
            showError("登录异常");
        }
    }

    @Override
    public void onFailure() {
        delayButton.reset();
    }

    /**
     * The code is cleared before the token request, so a later onResume does not send the same code
     * twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        String code = getPresenter().getWxCode();
        if(!TextUtils.isEmpty(code)){
            getPresenter().clearWxCode();
            getPresenter().requestAccessToken(code);
        }
    }

    @Override
    public void onUserReady(int type, UserInfo info) {
        // Both screens are pushed with a back-stack entry, so Back returns here; any type other
        // than 1 or 2 is ignored.
        if (type == 1) {
            ((LoginActivity) getActivity()).addFragmentWithAnim(SetPwdFragment.newInstance(info));
        } else if (type == 2) {
           ((LoginActivity) getActivity()).addFragmentWithAnim(BindPhoneFragment.newInstance(info));

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
    /**
     * Same link behaviour as in BindPhoneFragment, but it opens its page with type 0 and through
     * startIntent.
     */
    public ClickableSpan agreementSpan = new ClickableSpan() {
        private TextPaint paint;

        @Override
        public void onClick(View view) {
            agreed=true;
            updateDrawState(paint);
            ckChoose.setChecked(true);
            Bundle bundle=new Bundle();
            bundle.putString("weburl","http://docs.tagprint.example/app-disclaimer.html");
            bundle.putInt("type",0);
            Intent intent=new Intent(getContext(), WebActivity.class);
            intent.putExtras(bundle);
            startIntent(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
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
        etPwd.addTextChangedListener(this);
        String content_prefix = getText(R.string.user_agreement).toString();
        SpannableString agreementContent = new SpannableString(content_prefix);
        agreementContent.setSpan(agreementSpan, 18, 24, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        agreementContent.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.light_color)), 18, 24, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvAgreement.setText(agreementContent);
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // Runs first with the layout's default visibilities; switchLoginMode below re-runs it
        // under the restored mode.
        updateLoginButton();
        // Applies the mode kept in the activity, which survives recreation, and writes the same
        // value back.
        switchLoginMode(((LoginActivity)getActivity()).pwdLogin);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    /**
     * tv_agreement is bound here but has no case, so a tap on the view itself does nothing in this
     * method; taps on its link reach agreementSpan.
     */
    @OnClick({R.id.tv_forget_pwd, R.id.bt_get_captcha, R.id.bt_login, R.id.tv_agreement, R.id.tv_pwd_login, R.id.tv_sms_login, R.id.tv_wx_login,R.id.ib_close})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_get_captcha:
                if (!CommonUtils.isPhoneNumber(phone)) {
                    delayButton.reset();
                    showError("请输入正确的手机号码");
                    etPhone.requestFocus();
                    etPhone.setSelection(etPhone.length());
                    return;
                }
                getPresenter().sendLoginCode(phone);
                break;
            case R.id.bt_login:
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
                // A visible password-mode button means SMS mode is active.
                if (tvPwdLogin.getVisibility() == View.VISIBLE) {
                    // The code is not checked again; the enabled button already needs at least
                    // four characters.
                    getPresenter().loginWithSms(phone, code);
                } else {
                    // Password mode adds a format check beyond the eight-character minimum in
                    // updateLoginButton.
                    if (!CommonUtils.isValidPassword(password)) {
                        showError("密码不正确");
                        return;
                    }
                    getPresenter().loginWithPassword(phone, password);
                }
                break;
            case R.id.tv_pwd_login:
                switchLoginMode(true);
                break;
            case R.id.tv_sms_login:
                switchLoginMode(false);
                break;
            case R.id.tv_forget_pwd:
                ((LoginActivity)getActivity()).addFragmentWithAnim(ResetPwdOneFragment.newInstance());
                break;
            case R.id.tv_wx_login:
                loginWithWechat();
                break;
            case R.id.ib_close:
                // Last case, so the missing break has no effect.
                finishActivity();
        }
    }

    /**
     * Nothing here waits for a reply. The token request happens in onResume, once getWxCode returns a
     * non-empty code.
     */
    private void loginWithWechat(){

        // A new API handle is created on each tap.
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");

        // When WeChat is not installed, no request is sent and the user is asked to install WeChat.
        if (!api.isWXAppInstalled()) {
            showError("请先安装微信");
            return;
        }
        // send oauth request
        SendAuth.Req req = new SendAuth.Req();
        // The scope asks for user-info access, and the state value comes back with WeChat's reply
        // so it can be matched to this request.
        req.scope="snsapi_userinfo";
        req.state = "wxLogin";
        api.sendReq(req);

    }
    /**
     * Starts disabled and enables only after the phone and the active mode's input pass minimum
     * lengths. SMS mode needs a code of at least 4 characters, and password mode needs at least 8
     * after trimming. Example: a password of "  abcd1234 " trims to 8 characters and enables the
     * button, while "abcd123" does not.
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
        if (tvPwdLogin.getVisibility() == View.VISIBLE) {
            code = etCode.getText().toString();
            if (TextUtils.isEmpty(code)) {
                return;
            }
            if (code.length() < 4) {
                return;
            }
        } else {
            password = etPwd.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                return;
            }
            if (password.length() < 8) {
                return;
            }
        }

        btLogin.setEnabled(true);
    }

    /**
     * Writing the flag to the activity first means onSaveInstanceState saves the new mode.
     */
    private void switchLoginMode(boolean isPwdMode) {
        ((LoginActivity) getActivity()).pwdLogin = isPwdMode;

        tvPwdLogin.setVisibility(isPwdMode ? View.GONE : View.VISIBLE);
        tvSmsLogin.setVisibility(isPwdMode ? View.VISIBLE : View.GONE);
        linPwd.setVisibility(isPwdMode ? View.VISIBLE : View.GONE);
        linCode.setVisibility(isPwdMode ? View.GONE : View.VISIBLE);
        // INVISIBLE keeps the forgot-password row's space in SMS mode, so the layout does not
        // shift when the mode changes.
        linForgetPwd.setVisibility(isPwdMode ? View.VISIBLE : View.INVISIBLE);
        // The button and the cached inputs follow the mode's own fields.
        updateLoginButton();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // All three boxes share this watcher.
        updateLoginButton();
    }

}
