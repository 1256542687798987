/*
 * Binds ResetPwdTwoFragment's hint, code field, countdown button and submit button. Clicks from
 * the captcha, submit and back views all go to one onClick(View) that switches on the view id.
 * Each clickable view is kept in its own field so unbind can detach the listener it set. unbind
 * clears the fragment's fields and listeners and throws if it runs twice.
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
import com.zalvobex.elabel.view.DelayButton;

public class ResetPwdTwoFragment_ViewBinding implements Unbinder {
  private ResetPwdTwoFragment target;

  /**
   * Same view as target.delayButton, held here so its listener can still be cleared after the
   * fragment field is nulled.
   */
  private View viewGetCaptcha;

  private View viewSubmit;

  private View viewBack;

  public ResetPwdTwoFragment_ViewBinding(final ResetPwdTwoFragment target, View source) {
    this.target = target;

    View view;
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_get_captcha, "field 'delayButton' and method 'onClick'");
    // castView throws if the view with this id in the layout is not a DelayButton.
    target.delayButton = Utils.castView(view, R.id.bt_get_captcha, "field 'delayButton'", DelayButton.class);
    viewGetCaptcha = view;
    // Debounced, so quick repeated taps do not fire several code requests at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onClick'");
    target.btSubmit = Utils.castView(view, R.id.bt_submit, "field 'btSubmit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Required even though the fragment has no field for it; a layout without ib_back fails here.
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPwdTwoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind throw; the local copy is still used to clear the
    // fragment's fields.
    this.target = null;

    target.tvHint = null;
    target.etCode = null;
    target.delayButton = null;
    target.btSubmit = null;

    // Every listener set in the constructor is removed here, one per held view.
    viewGetCaptcha.setOnClickListener(null);
    viewGetCaptcha = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
