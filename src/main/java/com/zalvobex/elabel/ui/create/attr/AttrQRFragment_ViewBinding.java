/*
 * Binds the five annotated fields of AttrQRFragment to views in the inflated layout, and routes
 * clicks on the content and format labels to the fragment's onClick. The edit fields and the radio
 * group are only looked up and cast, because the fragment installs their listeners itself. unbind
 * clears the fields and detaches the two click listeners, and it may run only once.
 */
package com.zalvobex.elabel.ui.create.attr;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvobex.elabel.R;

public class AttrQRFragment_ViewBinding implements Unbinder {
  private AttrQRFragment target;

  private View chooseContentView;

  private View chooseQrCodeView;

  public AttrQRFragment_ViewBinding(final AttrQRFragment target, View source) {
    this.target = target;

    View view;
    // The lookup throws with a message naming the field and method if this id is missing, and
    // castView then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_choose_content, "field 'tvChooseContent' and method 'onClick'");
    target.tvChooseContent = Utils.castView(view, R.id.tv_choose_content, "field 'tvChooseContent'", TextView.class);
    chooseContentView = view;
    // Debounced, so rapid repeated taps on the label do not each reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // findRequiredViewAsType combines the lookup and the type check for views that are bound only
    // as fields.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.etJg = Utils.findRequiredViewAsType(source, R.id.et_jg, "field 'etJg'", EditText.class);
    target.rgSerialize = Utils.findRequiredViewAsType(source, R.id.rg_serialize, "field 'rgSerialize'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_choose_qr_code, "field 'tvChooseQRCode' and method 'onClick'");
    target.tvChooseQRCode = Utils.castView(view, R.id.tv_choose_qr_code, "field 'tvChooseQRCode'", TextView.class);
    chooseQrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AttrQRFragment target = this.target;
    // A second unbind throws, because the first call sets target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChooseContent = null;
    target.etContent = null;
    target.etJg = null;
    target.rgSerialize = null;
    target.tvChooseQRCode = null;

    // Click listeners were set only on the two labels, so only those two are detached.
    chooseContentView.setOnClickListener(null);
    chooseContentView = null;
    chooseQrCodeView.setOnClickListener(null);
    chooseQrCodeView = null;
  }
}
