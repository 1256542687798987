/*
 * Connects ELabelMainActivity to its layout. The constructor looks up each required view under
 * source, stores seven of them in the activity's fields and hooks five clickable ones to the
 * activity's single onClick, keeping those five in fields of its own. unbind reverses this once by
 * clearing the activity's fields and the five listeners, and a second call throws. The constructor
 * must run after the layout exists, because a missing id or a view of the wrong type fails right
 * there.
 */
package com.zalvobex.elabel.ui.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.view.NoScrollViewPager;

public class ELabelMainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how the binding counts as cleared.
   */
  private ELabelMainActivity target;

  private View viewIbEdit;

  private View viewIbSearch;

  private View viewBtCancel;

  /**
   * ib_back and ib_create get no activity field, so these view fields are the only references
   * unbind has for removing their listeners.
   */
  private View viewIbBack;

  private View viewIbCreate;

  public ELabelMainActivity_ViewBinding(final ELabelMainActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception thrown when the id is not found under source.
    view = Utils.findRequiredView(source, R.id.ib_edit, "field 'ibEdit' and method 'onClick'");
    target.ibEdit = Utils.castView(view, R.id.ib_edit, "field 'ibEdit'", ImageButton.class);
    viewIbEdit = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending. Every button here forwards to the same onClick, which tells them apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_search, "field 'ibSearch' and method 'onClick'");
    target.ibSearch = Utils.castView(view, R.id.ib_search, "field 'ibSearch'", ImageButton.class);
    viewIbSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cancel, "field 'btCancel' and method 'onClick'");
    target.btCancel = Utils.castView(view, R.id.bt_cancel, "field 'btCancel'", Button.class);
    viewBtCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These four views only get fields and no click handler, so unbind has no listener to clear
    // for them.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", NoScrollViewPager.class);
    target.reBottom = Utils.findRequiredViewAsType(source, R.id.re_bottom, "field 'reBottom'", RelativeLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    viewIbBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_create, "method 'onClick'");
    viewIbCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target into a local and nulling the field first means a repeated unbind hits the
    // null check and throws.
    ELabelMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibEdit = null;
    target.ibSearch = null;
    target.btCancel = null;
    target.viewPager = null;
    target.reBottom = null;
    target.radioGroup = null;
    target.tvTitle = null;

    // Clearing each listener removes the anonymous listener, which holds the activity, from the
    // view that outlives this binding.
    viewIbEdit.setOnClickListener(null);
    viewIbEdit = null;
    viewIbSearch.setOnClickListener(null);
    viewIbSearch = null;
    viewBtCancel.setOnClickListener(null);
    viewBtCancel = null;
    viewIbBack.setOnClickListener(null);
    viewIbBack = null;
    viewIbCreate.setOnClickListener(null);
    viewIbCreate = null;
  }
}
