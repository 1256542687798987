/*
 * Binds PrintResultActivity's state icon, result text and info text from its layout, and sends
 * clicks on the back and OK buttons to the activity's onClick. Both listeners are ButterKnife
 * DebouncingOnClickListeners, which drop a click that follows another too closely. unbind reverses
 * the binding: it clears the three fields and detaches both listeners, and it may be called only
 * once.
 */
package com.zalvobex.elabel.ui.create;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvobex.elabel.R;

public class PrintResultActivity_ViewBinding implements Unbinder {
  private PrintResultActivity target;

  /**
   * The button views are kept only so unbind can detach their listeners.
   */
  private View viewIbBack;

  private View viewBtOk;

  public PrintResultActivity_ViewBinding(final PrintResultActivity target, View source) {
    this.target = target;

    View view;
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    viewIbBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_ok, "method 'onClick'");
    viewBtOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PrintResultActivity target = this.target;
    // A second call throws, because the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivState = null;
    target.tvResult = null;
    target.tvInfo = null;

    viewIbBack.setOnClickListener(null);
    viewIbBack = null;
    viewBtOk.setOnClickListener(null);
    viewBtOk = null;
  }
}
