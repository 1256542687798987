/*
 * Binds the annotated fields and click handlers of AttrLineFragment to views in its inflated
 * layout, and undoes those bindings in unbind. The style label and the width-decrease and
 * width-increase buttons all forward to the fragment's single onClick, which switches on the view
 * id. The clicked views are kept only so that unbind can detach their listeners.
 */
package com.zalvobex.elabel.ui.create.attr;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvobex.elabel.R;

public class AttrLineFragment_ViewBinding implements Unbinder {
  private AttrLineFragment target;

  private View chooseLineStyleView;

  private View widthDecreaseView;

  private View widthIncreaseView;

  public AttrLineFragment_ViewBinding(final AttrLineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_choose_line_style, "field 'tvChooseLineStyle' and method 'onClick'");
    target.tvChooseLineStyle = Utils.castView(view, R.id.tv_choose_line_style, "field 'tvChooseLineStyle'", TextView.class);
    chooseLineStyleView = view;
    // The debouncing listener drops rapid repeated clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etLineWidth = Utils.findRequiredViewAsType(source, R.id.et_line_width, "field 'etLineWidth'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_w_jian, "method 'onClick'");
    widthDecreaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_w_jia, "method 'onClick'");
    widthIncreaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AttrLineFragment target = this.target;
    // unbind may run only once. A second call throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChooseLineStyle = null;
    target.etLineWidth = null;

    // Removing the listeners stops these views from calling back into a fragment whose fields are
    // now null.
    chooseLineStyleView.setOnClickListener(null);
    chooseLineStyleView = null;
    widthDecreaseView.setOnClickListener(null);
    widthDecreaseView = null;
    widthIncreaseView.setOnClickListener(null);
    widthIncreaseView = null;
  }
}
