/*
 * Binds SignChooseActivity to its layout: it assigns rv_menu and rv_icon to their fields and
 * routes ib_back clicks to onClick through a debouncing listener. unbind clears each field and
 * listener and may run only once.
 */
package com.zalvobex.elabel.ui.create.attr;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvobex.elabel.R;

public class SignChooseActivity_ViewBinding implements Unbinder {
  private SignChooseActivity target;

  private View ibBack;

  public SignChooseActivity_ViewBinding(final SignChooseActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is missing or has the wrong
    // view type.
    target.rvMenu = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'rvMenu'", RecyclerView.class);
    target.rvIcon = Utils.findRequiredViewAsType(source, R.id.rv_icon, "field 'rvIcon'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    ibBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The target's onClick takes no argument, so the clicked view is not passed on.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    SignChooseActivity target = this.target;
    // The target is cleared below, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMenu = null;
    target.rvIcon = null;

    ibBack.setOnClickListener(null);
    ibBack = null;
  }
}
