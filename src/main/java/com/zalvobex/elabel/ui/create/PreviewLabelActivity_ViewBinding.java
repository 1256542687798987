/*
 * Binds the preview screen's views into PreviewLabelActivity and sends ten buttons to its single
 * onClick handler, then reverses both on unbind. Four views are both activity fields and click
 * targets, so one instance serves both roles. Unbind may run only once, after which the activity's
 * view fields are null.
 */
package com.zalvobex.elabel.ui.create;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvobex.elabel.R;

public class PreviewLabelActivity_ViewBinding implements Unbinder {
  private PreviewLabelActivity target;

  /**
   * Each view that carries a click listener is kept so unbind can detach it after the activity's
   * fields are cleared.
   */
  private View ibLeftView;

  private View ibRightView;

  private View tvChoosePrinterView;

  private View ibBackView;

  private View btSaveView;

  private View ibNJianView;

  private View ibNJiaView;

  private View ibSJianView;

  private View ibSJiaView;

  private View btPrintView;

  public PreviewLabelActivity_ViewBinding(PreviewLabelActivity target, View source) {
    this.target = target;

    // Required lookups throw an exception naming the field when the id is missing or the view has
    // the wrong type.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    View view;
    // For a view that is both a field and a click target, one required lookup is done and then
    // cast, so the field and the listener share the same instance; a wrong type fails in the cast,
    // naming the field.
    view = Utils.findRequiredView(source, R.id.ib_left, "field 'ibLeft' and method 'onClick'");
    target.ibLeft = Utils.castView(view, R.id.ib_left, "field 'ibLeft'", ImageButton.class);
    ibLeftView = view;
    // The debouncing listener ignores further taps until the main loop runs again, so a double tap
    // reaches onClick once; onClick then tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_right, "field 'ibRight' and method 'onClick'");
    target.ibRight = Utils.castView(view, R.id.ib_right, "field 'ibRight'", ImageButton.class);
    ibRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain fields are bound between the click targets; the order of lookups does not matter,
    // because each one reads source independently.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_choose_printer, "field 'tvChoosePrinter' and method 'onClick'");
    target.tvChoosePrinter = Utils.castView(view, R.id.tv_choose_printer, "field 'tvChoosePrinter'", TextView.class);
    tvChoosePrinterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", EditText.class);
    target.etSpace = Utils.findRequiredViewAsType(source, R.id.et_space, "field 'etSpace'", EditText.class);
    // These buttons are only click targets, so they are looked up without a type check or a cast.
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    ibBackView = view;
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
    view = Utils.findRequiredView(source, R.id.ib_n_jian, "method 'onClick'");
    ibNJianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_n_jia, "method 'onClick'");
    ibNJiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_s_jian, "method 'onClick'");
    ibSJianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_s_jia, "method 'onClick'");
    ibSJiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_print, "method 'onClick'");
    btPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling the stored target first makes a second unbind throw instead of touching views that
    // were already released.
    PreviewLabelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    // Field references are cleared before listeners, including those of the views that were both
    // fields and click targets.
    target.ibLeft = null;
    target.ibRight = null;
    target.tvName = null;
    target.tvSize = null;
    target.tvChoosePrinter = null;
    target.etNumber = null;
    target.etSpace = null;

    // Each listener holds the captured activity reference, so removing it stops the released view
    // from reaching the activity.
    ibLeftView.setOnClickListener(null);
    ibLeftView = null;
    ibRightView.setOnClickListener(null);
    ibRightView = null;
    tvChoosePrinterView.setOnClickListener(null);
    tvChoosePrinterView = null;
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    btSaveView.setOnClickListener(null);
    btSaveView = null;
    ibNJianView.setOnClickListener(null);
    ibNJianView = null;
    ibNJiaView.setOnClickListener(null);
    ibNJiaView = null;
    ibSJianView.setOnClickListener(null);
    ibSJianView = null;
    ibSJiaView.setOnClickListener(null);
    ibSJiaView = null;
    btPrintView.setOnClickListener(null);
    btPrintView = null;
  }
}
