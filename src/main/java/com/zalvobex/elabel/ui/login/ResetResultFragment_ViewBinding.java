/*
 * Attaches a debounced click listener to bt_ok that calls ResetResultFragment.onClick, and removes
 * it in unbind; no fragment fields are bound.
 */
package com.zalvobex.elabel.ui.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvobex.elabel.R;

public class ResetResultFragment_ViewBinding implements Unbinder {
  private ResetResultFragment target;

  private View viewOk;

  public ResetResultFragment_ViewBinding(final ResetResultFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_ok, "method 'onClick'");
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Checks and nulls the field directly instead of copying it first, since no fragment fields
    // need clearing afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
