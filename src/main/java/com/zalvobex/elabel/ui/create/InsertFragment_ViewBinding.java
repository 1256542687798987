/*
 * Binds the insert fragment's required recycler view on construction and clears it on unbind,
 * which throws if called a second time.
 */
package com.zalvobex.elabel.ui.create;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zalvobex.elabel.R;

public class InsertFragment_ViewBinding implements Unbinder {
  private InsertFragment target;

  public InsertFragment_ViewBinding(InsertFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    InsertFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first is what makes a repeated unbind fail.
    this.target = null;

    target.recyclerView = null;
  }
}
