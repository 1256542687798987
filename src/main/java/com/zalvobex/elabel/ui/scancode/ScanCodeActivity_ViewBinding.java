/*
 * Connects ScanCodeActivity to its layout. The constructor looks up the scan view and the four
 * clickable views by ID, fills the two fields the activity uses, and routes every click to
 * target.onClick. unbind undoes this exactly once, clearing the activity fields and detaching the
 * listeners. The view references kept here exist so that those listeners can be removed.
 */
package com.zalvobex.elabel.ui.scancode;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvobex.elabel.R;
import com.zalvobex.scancode.zxing.ZXingView;

public class ScanCodeActivity_ViewBinding implements Unbinder {
  private ScanCodeActivity target;

  private View viewOpenLight;

  private View viewBack;

  private View viewInputCode;

  private View viewScanImage;

  public ScanCodeActivity_ViewBinding(final ScanCodeActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw when an ID is missing from the layout, so a bad ID fails at
    // bind time rather than as a null later. The quoted string names the field in that error.
    target.zxingview = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'zxingview'", ZXingView.class);
    view = Utils.findRequiredView(source, R.id.bt_open_light, "field 'btOpenLight' and method 'onClick'");
    target.btOpenLight = Utils.castView(view, R.id.bt_open_light, "field 'btOpenLight'", Button.class);
    viewOpenLight = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has handled the
    // previous one, so a fast double tap gives a single onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_input_code, "method 'onClick'");
    viewInputCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_scan_image, "method 'onClick'");
    viewScanImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScanCodeActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zxingview = null;
    target.btOpenLight = null;

    // The anonymous listeners reference the activity, so they are detached from the views here.
    viewOpenLight.setOnClickListener(null);
    viewOpenLight = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewInputCode.setOnClickListener(null);
    viewInputCode = null;
    viewScanImage.setOnClickListener(null);
    viewScanImage = null;
  }
}
