/*
 * Binds BindPhoneFragment's annotated fields and its click handler by hand to views found under
 * the given root, in ButterKnife's Unbinder pattern. Each view is looked up by id with
 * ButterKnife's required-view helpers, which throw when the id is missing or the view has the
 * wrong type. The captcha and login buttons get debouncing listeners that both forward to the
 * fragment's single onClick, which tells them apart by view id. unbind clears the fragment's
 * fields and listeners and may run only once.
 */
package com.zalvobex.elabel.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.view.CusEditText;
import com.zalvobex.elabel.view.DelayButton;

public class BindPhoneFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the binding as already cleared.
     */
    private BindPhoneFragment target;

    /**
     * The two clickable views are kept only so unbind can detach their listeners.
     */
    private View captchaView;
    private View loginView;

    public BindPhoneFragment_ViewBinding(final BindPhoneFragment target, View source) {
        this.target = target;

        View view;
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", CusEditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        // One lookup serves both the field and the listener; the description names both for the
        // error message.
        view = Utils.findRequiredView(source, R.id.bt_get_captcha, "field 'delayButton' and method 'onClick'");
        target.delayButton = Utils.castView(view, R.id.bt_get_captcha, "field 'delayButton'", DelayButton.class);
        captchaView = view;
        // ButterKnife's debouncing listener drops a second click that arrives before the first has
        // been handled, so a double tap does not send two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.bt_login, "field 'btLogin' and method 'onClick'");
        target.btLogin = Utils.castView(view, R.id.bt_login, "field 'btLogin'", Button.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
        target.ckChoose = Utils.findRequiredViewAsType(source, R.id.ck_choose, "field 'ckChoose'", CheckBox.class);
    }

    @Override
    public void unbind() {
        BindPhoneFragment target = this.target;
        // A second unbind fails loudly instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPhone = null;
        target.etCode = null;
        target.delayButton = null;
        target.btLogin = null;
        target.tvAgreement = null;
        target.ckChoose = null;

        // The local copy of target keeps the fragment at hand while listeners are removed after
        // this.target was cleared.
        captchaView.setOnClickListener(null);
        captchaView = null;
        loginView.setOnClickListener(null);
        loginView = null;
    }
}
