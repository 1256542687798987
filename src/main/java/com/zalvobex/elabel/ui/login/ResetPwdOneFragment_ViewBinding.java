/*
 * Wires ResetPwdOneFragment's phone field and submit button. Clicks from both submit and the back
 * button go to the same onClick(View), which branches on the view id. unbind reverses each step
 * and may be called only once.
 */
package com.zalvobex.elabel.ui.login;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.view.CusEditText;

public class ResetPwdOneFragment_ViewBinding implements Unbinder {
  private ResetPwdOneFragment target;

  private View viewSubmit;

  /**
   * The back button has no field in the fragment, so this holder is the only reference kept for
   * clearing its listener.
   */
  private View viewBack;

  public ResetPwdOneFragment_ViewBinding(final ResetPwdOneFragment target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", CusEditText.class);
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onClick'");
    target.btSubmit = Utils.castView(view, R.id.bt_submit, "field 'btSubmit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view so the fragment's switch can tell submit from back.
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
    ResetPwdOneFragment target = this.target;
    // Throws on a second call; the local copy lets the fragment's fields be cleared after
    // this.target has been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.btSubmit = null;

    // Both listeners are removed so neither view keeps the fragment reachable after unbinding.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
