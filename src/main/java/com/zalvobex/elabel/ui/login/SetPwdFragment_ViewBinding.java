/*
 * Binds SetPwdFragment's password field, hint and done button, and routes done and back clicks to
 * its onClick(View), which branches on the view id. The back view is found and given a listener
 * without any fragment field. unbind clears the three fields, detaches both listeners and rejects
 * a second call.
 */
package com.zalvobex.elabel.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.view.CusEditText;

public class SetPwdFragment_ViewBinding implements Unbinder {
  private SetPwdFragment target;

  private View viewDone;

  /**
   * The only holder of the back view, needed so unbind can clear its listener.
   */
  private View viewBack;

  public SetPwdFragment_ViewBinding(final SetPwdFragment target, View source) {
    this.target = target;

    View view;
    // The CusEditText type is checked here; a plain EditText with this id in the layout would
    // throw.
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", CusEditText.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_done, "field 'btDone' and method 'onClick'");
    target.btDone = Utils.castView(view, R.id.bt_done, "field 'btDone'", Button.class);
    viewDone = view;
    // Debounced, so rapid repeated taps on done are collapsed into one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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
    SetPwdFragment target = this.target;
    // Throws if bindings were already cleared; the local copy lets the fields be nulled after
    // target is reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPwd = null;
    target.tvHint = null;
    target.btDone = null;

    viewDone.setOnClickListener(null);
    viewDone = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
