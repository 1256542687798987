/*
 * Binds the reset-password layout's views into ResetPwdFragment's fields and routes submit clicks
 * to its onClick, then undoes all of it in unbind. The findRequired calls throw when a view id is
 * missing or has the wrong type, naming the field in the message.
 */
package com.zalvobex.elabel.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvobex.elabel.R;

public class ResetPwdFragment_ViewBinding implements Unbinder {
  private ResetPwdFragment target;

  /**
   * Kept so unbind can detach the click listener from the same view after the fragment's field is
   * cleared.
   */
  private View viewSubmit;

  public ResetPwdFragment_ViewBinding(final ResetPwdFragment target, View source) {
    this.target = target;

    View view;
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.etPwdConfirm = Utils.findRequiredViewAsType(source, R.id.et_pwd_confirm, "field 'etPwdConfirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onClick'");
    target.btSubmit = Utils.castView(view, R.id.bt_submit, "field 'btSubmit'", Button.class);
    viewSubmit = view;
    // A debounced listener, so rapid repeated taps are collapsed instead of running onClick
    // several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
  }

  @Override
  public void unbind() {
    ResetPwdFragment target = this.target;
    // A second unbind throws because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPwd = null;
    target.etPwdConfirm = null;
    target.btSubmit = null;
    target.tvHint = null;

    // Removing the listener drops the view's reference to the anonymous class and, through it, to
    // the fragment.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
