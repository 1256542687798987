/*
 * Binds SetFragment's four EditText fields by id and attaches the six spin buttons and the OK
 * button to the fragment's single onClick, which switches on the clicked view's id. Every listener
 * is a DebouncingOnClickListener, which drops a click that follows another too closely, so a quick
 * double tap does not step a value twice. The button views are held in fields only so unbind can
 * detach their listeners. unbind also sets the fragment's EditText fields to null and may run only
 * once.
 */
package com.zalvobex.elabel.ui.create;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvobex.elabel.R;

public class SetFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the binding as already released.
   */
  private SetFragment target;

  private View viewIbWJian;

  private View viewIbWJia;

  private View viewIbHJian;

  private View viewIbHJia;

  private View viewIbFJian;

  private View viewIbFJia;

  private View viewBtOk;

  public SetFragment_ViewBinding(final SetFragment target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etWidth = Utils.findRequiredViewAsType(source, R.id.et_width, "field 'etWidth'", EditText.class);
    target.etHeight = Utils.findRequiredViewAsType(source, R.id.et_height, "field 'etHeight'", EditText.class);
    target.etFillet = Utils.findRequiredViewAsType(source, R.id.et_fillet, "field 'etFillet'", EditText.class);
    // findRequiredView fails at once if the layout has no such id, and its message names the
    // onClick method.
    view = Utils.findRequiredView(source, R.id.ib_w_jian, "method 'onClick'");
    viewIbWJian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_w_jia, "method 'onClick'");
    viewIbWJia = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_h_jian, "method 'onClick'");
    viewIbHJian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_h_jia, "method 'onClick'");
    viewIbHJia = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_f_jian, "method 'onClick'");
    viewIbFJian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_f_jia, "method 'onClick'");
    viewIbFJia = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Registration order has no effect, because all seven buttons share one dispatch method.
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
    SetFragment target = this.target;
    // Rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the EditText fields are null, so onClick, saveLabel, buildLabelInfo and
    // loadLabelInfo must not run after unbind.
    target.etName = null;
    target.etWidth = null;
    target.etHeight = null;
    target.etFillet = null;

    viewIbWJian.setOnClickListener(null);
    viewIbWJian = null;
    viewIbWJia.setOnClickListener(null);
    viewIbWJia = null;
    viewIbHJian.setOnClickListener(null);
    viewIbHJian = null;
    viewIbHJia.setOnClickListener(null);
    viewIbHJia = null;
    viewIbFJian.setOnClickListener(null);
    viewIbFJian = null;
    viewIbFJia.setOnClickListener(null);
    viewIbFJia = null;
    viewBtOk.setOnClickListener(null);
    viewBtOk = null;
  }
}
