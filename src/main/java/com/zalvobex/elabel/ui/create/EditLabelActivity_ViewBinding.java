/*
 * Wires the edit-label screen's views into EditLabelActivity and routes seven buttons to its
 * single onClick handler, then undoes all of it on unbind. The constructor needs a source view
 * whose layout holds every listed id, since each lookup is required. Unbind clears the activity's
 * view fields, detaches the listeners, and may run only once.
 */
package com.zalvobex.elabel.ui.create;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.zalvobex.elabel.R;
import com.zalvobex.elabel.view.NoScrollViewPager;
import com.zalvobex.elabel.view.label.EMoveScaleLayout;

public class EditLabelActivity_ViewBinding implements Unbinder {
  private EditLabelActivity target;

  /**
   * Each clickable view is kept here, not on the activity, so unbind can still remove its listener
   * after the activity's own fields are cleared.
   */
  private View ibBackView;

  private View ibReviewView;

  private View ibDelView;

  private View ibFdView;

  private View ibSxView;

  private View ibCancelView;

  private View btSaveView;

  /**
   * Required lookups throw an exception naming the field or method when an id is absent from
   * source or the view has the wrong type. A layout missing any of these ids therefore fails at
   * bind time instead of later.
   */
  public EditLabelActivity_ViewBinding(EditLabelActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.eMoveScaleLayout = Utils.findRequiredViewAsType(source, R.id.eLayout, "field 'eMoveScaleLayout'", EMoveScaleLayout.class);
    target.flSize = Utils.findRequiredViewAsType(source, R.id.fl_size, "field 'flSize'", FrameLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoScrollViewPager.class);
    // One local is reused for every click target; its value is copied into the matching field
    // before the next lookup replaces it.
    View view;
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    ibBackView = view;
    // The debouncing listener ignores further taps on debounced views until the main loop has run
    // once more, so a quick double tap calls onClick once. All seven buttons share one handler,
    // which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_review, "method 'onClick'");
    ibReviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_del, "method 'onClick'");
    ibDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_fd, "method 'onClick'");
    ibFdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_sx, "method 'onClick'");
    ibSxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_cancel, "method 'onClick'");
    ibCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_save, "method 'onClick'");
    btSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading the target into a local and nulling the field first makes a second unbind throw
    // instead of touching views that were already released.
    EditLabelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.eMoveScaleLayout = null;
    target.flSize = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Listeners are removed before the fields are dropped because each anonymous listener holds
    // the captured activity reference.
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    ibReviewView.setOnClickListener(null);
    ibReviewView = null;
    ibDelView.setOnClickListener(null);
    ibDelView = null;
    ibFdView.setOnClickListener(null);
    ibFdView = null;
    ibSxView.setOnClickListener(null);
    ibSxView = null;
    ibCancelView.setOnClickListener(null);
    ibCancelView = null;
    btSaveView.setOnClickListener(null);
    btSaveView = null;
  }
}
