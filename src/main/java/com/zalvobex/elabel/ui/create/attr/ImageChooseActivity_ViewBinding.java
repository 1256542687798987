/*
 * Binds ImageChooseActivity to its layout: it assigns rv_image to recyclerView and routes clicks
 * on ib_back and bt_ok to the activity's onClick through debouncing listeners. unbind reverses
 * each step and may run only once.
 */
package com.zalvobex.elabel.ui.create.attr;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvobex.elabel.R;

public class ImageChooseActivity_ViewBinding implements Unbinder {
  private ImageChooseActivity target;

  /**
   * Held only so unbind can detach the listener; btOk is kept for the same reason.
   */
  private View ibBack;

  private View btOk;

  public ImageChooseActivity_ViewBinding(final ImageChooseActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field when rv_image is absent or not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    ibBack = view;
    // The debouncing listener drops a second click arriving right after the first, so finish and
    // setResult are not run twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_ok, "method 'onClick'");
    btOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ImageChooseActivity target = this.target;
    // The target is cleared on the first call, so a second unbind lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    ibBack.setOnClickListener(null);
    ibBack = null;
    btOk.setOnClickListener(null);
    btOk = null;
  }
}
