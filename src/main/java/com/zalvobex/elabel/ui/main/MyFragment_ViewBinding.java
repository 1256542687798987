/*
 * Connects MyFragment to its layout. It stores the head image, the name text and the exit button
 * in the fragment's fields and routes clicks from eight views to the fragment's onClick. Six of
 * those clickable views are kept in fields here for unbind, while the print record and destroy
 * account rows are looked up in a loop and not kept. unbind runs once, clearing the fragment's
 * three view fields and the six kept listeners, and throws if called again.
 */
package com.zalvobex.elabel.ui.main;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.view.CircleImageView;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  private View viewTvName;

  private View viewBtExit;

  private View viewReMyDevice;

  private View viewReFeedback;

  private View viewReHelp;

  private View viewReAbout;

  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // ivHead has no click handler, so a typed lookup is all it needs.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    // tv_name is both a field and a click source, so the view is found once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onClick'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    viewTvName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_exit, "field 'btExit' and method 'onClick'");
    target.btExit = Utils.castView(view, R.id.bt_exit, "field 'btExit'", Button.class);
    viewBtExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_my_device, "method 'onClick'");
    viewReMyDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_feedback, "method 'onClick'");
    viewReFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_help, "method 'onClick'");
    viewReHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Both ids share one loop. The fragment's onClick separates them again by view id.
    for (int id : new int[]{R.id.re_print_record, R.id.re_destroy_account}) {
      Utils.findRequiredView(source, id, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = Utils.findRequiredView(source, R.id.re_about, "method 'onClick'");
    viewReAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    // target is nulled before the rest is cleared, so a repeated unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvName = null;
    target.btExit = null;

    // Removing the listeners stops these views from holding anonymous listeners that reference the
    // fragment.
    viewTvName.setOnClickListener(null);
    viewTvName = null;
    viewBtExit.setOnClickListener(null);
    viewBtExit = null;
    viewReMyDevice.setOnClickListener(null);
    viewReMyDevice = null;
    viewReFeedback.setOnClickListener(null);
    viewReFeedback = null;
    viewReHelp.setOnClickListener(null);
    viewReHelp = null;
    viewReAbout.setOnClickListener(null);
    viewReAbout = null;
  }
}
