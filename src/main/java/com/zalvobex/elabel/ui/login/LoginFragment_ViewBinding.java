/*
 * Binds LoginFragment's annotated fields and click handler by hand to views found under the given
 * root, in ButterKnife's Unbinder pattern. Every lookup uses the required-view helpers, so a
 * missing id or wrong view type throws while binding. Eight views get debouncing listeners that
 * all forward to the fragment's single onClick, which switches on the view id. Three of them,
 * forgot-password, WeChat login and close, have no field and are looked up only to attach a
 * listener. unbind clears the twelve fields, detaches all eight listeners and may run only once.
 */
package com.zalvobex.elabel.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.view.CusEditText;
import com.zalvobex.elabel.view.DelayButton;

public class LoginFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the binding as already cleared.
     */
    private LoginFragment target;

    /**
     * These eight views are kept only so unbind can detach their listeners.
     */
    private View captchaView;
    private View loginView;
    private View agreementView;
    private View pwdLoginView;
    private View smsLoginView;
    private View forgetPwdView;
    private View wxLoginView;
    private View closeView;

    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;

        View view;
        // Views that need no click handling are found and cast in one step.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", CusEditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        // One lookup serves both the field and the listener; the description names both for the
        // error message.
        view = Utils.findRequiredView(source, R.id.bt_get_captcha, "field 'delayButton' and method 'onClick'");
        target.delayButton = Utils.castView(view, R.id.bt_get_captcha, "field 'delayButton'", DelayButton.class);
        captchaView = view;
        // ButterKnife's debouncing listener drops a second click that arrives before the first has
        // been handled; each listener forwards the clicked view so onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.linCode = Utils.findRequiredViewAsType(source, R.id.lin_code, "field 'linCode'", LinearLayout.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", CusEditText.class);
        target.linPwd = Utils.findRequiredViewAsType(source, R.id.lin_pwd, "field 'linPwd'", LinearLayout.class);
        target.linForgetPwd = Utils.findRequiredViewAsType(source, R.id.lin_forget_pwd, "field 'linForgetPwd'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.bt_login, "field 'btLogin' and method 'onClick'");
        target.btLogin = Utils.castView(view, R.id.bt_login, "field 'btLogin'", Button.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This view gets both this listener and, in initView, LinkMovementMethod for its link
        // span.
        view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onClick'");
        target.tvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
        agreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The two mode buttons share onClick; switchLoginMode decides which of them is visible.
        view = Utils.findRequiredView(source, R.id.tv_pwd_login, "field 'tvPwdLogin' and method 'onClick'");
        target.tvPwdLogin = Utils.castView(view, R.id.tv_pwd_login, "field 'tvPwdLogin'", ImageButton.class);
        pwdLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sms_login, "field 'tvSmsLogin' and method 'onClick'");
        target.tvSmsLogin = Utils.castView(view, R.id.tv_sms_login, "field 'tvSmsLogin'", ImageButton.class);
        smsLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The checkbox has no listener; onClick reads its checked state directly.
        target.ckChoose = Utils.findRequiredViewAsType(source, R.id.ck_choose, "field 'ckChoose'", CheckBox.class);
        // Looked up only to attach a listener, yet it still throws if the id is missing.
        view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'onClick'");
        forgetPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wx_login, "method 'onClick'");
        wxLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The close button sends onClick down its finishActivity case.
        view = Utils.findRequiredView(source, R.id.ib_close, "method 'onClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LoginFragment target = this.target;
        // A second unbind fails loudly instead of touching fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's fields are nulled through the local copy, since this.target is already
        // cleared.
        target.etPhone = null;
        target.etCode = null;
        target.delayButton = null;
        target.linCode = null;
        target.etPwd = null;
        target.linPwd = null;
        target.linForgetPwd = null;
        target.btLogin = null;
        target.tvAgreement = null;
        target.tvPwdLogin = null;
        target.tvSmsLogin = null;
        target.ckChoose = null;

        // Each stored view has its listener removed and is then dropped, in the same order as
        // binding.
        captchaView.setOnClickListener(null);
        captchaView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        agreementView.setOnClickListener(null);
        agreementView = null;
        pwdLoginView.setOnClickListener(null);
        pwdLoginView = null;
        smsLoginView.setOnClickListener(null);
        smsLoginView = null;
        forgetPwdView.setOnClickListener(null);
        forgetPwdView = null;
        wxLoginView.setOnClickListener(null);
        wxLoginView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
