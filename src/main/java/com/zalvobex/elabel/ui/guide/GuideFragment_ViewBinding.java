/*
 * Connects GuideFragment's three ButterKnife fields to the views with those ids under the given
 * root, and clears them again on unbind.
 */
package com.zalvobex.elabel.ui.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvobex.elabel.R;

public class GuideFragment_ViewBinding implements Unbinder {
  private GuideFragment target;

  public GuideFragment_ViewBinding(GuideFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent from the layout or the view is
    // not of the requested type.
    target.ivBj = Utils.findRequiredViewAsType(source, R.id.iv_bj, "field 'ivBj'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
  }

  @Override
  public void unbind() {
    GuideFragment target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBj = null;
    target.tvTitle = null;
    target.tvHint = null;
  }
}
