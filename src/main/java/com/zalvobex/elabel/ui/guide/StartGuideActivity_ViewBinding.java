/*
 * Binds StartGuideActivity's viewPager and btImmediately fields to views under the source and
 * routes clicks on bt_immediately to onClick. unbind undoes both, and it uses the stored button
 * view to remove the listener.
 */
package com.zalvobex.elabel.ui.guide;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvobex.elabel.R;

public class StartGuideActivity_ViewBinding implements Unbinder {
  private StartGuideActivity target;

  private View viewBtImmediately;

  public StartGuideActivity_ViewBinding(final StartGuideActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.bt_immediately, "field 'btImmediately' and method 'onClick'");
    target.btImmediately = Utils.castView(view, R.id.bt_immediately, "field 'btImmediately'", Button.class);
    viewBtImmediately = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a double tap
    // does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    StartGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.btImmediately = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    viewBtImmediately.setOnClickListener(null);
    viewBtImmediately = null;
  }
}
