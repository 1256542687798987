/*
 * Binds AttrBRFragment's annotated views and its click handler to the inflated layout, and
 * releases them again. The constructor looks up each required view, casts and assigns those backed
 * by fields, keeps every clickable view, and routes its clicks to target.onClick. unbind nulls the
 * fields, detaches those listeners and can run only once.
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

public class AttrBRFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private AttrBRFragment target;

  /**
   * The six clickable views are kept only so that unbind can detach their listeners.
   */
  private View chooseContentView;

  private View chooseBarCodeView;

  private View boldView;

  private View chooseTextPositionView;

  private View chooseFontSizeView;

  private View underLineView;

  public AttrBRFragment_ViewBinding(final AttrBRFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming this description, if the id is absent from the layout, so
    // every id bound here must exist in the inflated view.
    view = Utils.findRequiredView(source, R.id.tv_choose_content, "field 'tvChooseContent' and method 'onClick'");
    target.tvChooseContent = Utils.castView(view, R.id.tv_choose_content, "field 'tvChooseContent'", TextView.class);
    chooseContentView = view;
    // Clicks pass through DebouncingOnClickListener, which drops rapid repeat clicks, and then
    // into onClick, whose switch acts by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three views are bound as fields only; their listeners are added by the fragment's
    // initView.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.etJg = Utils.findRequiredViewAsType(source, R.id.et_jg, "field 'etJg'", EditText.class);
    target.rgSerialize = Utils.findRequiredViewAsType(source, R.id.rg_serialize, "field 'rgSerialize'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_choose_bar_code, "field 'tvChooseBarCode' and method 'onClick'");
    target.tvChooseBarCode = Utils.castView(view, R.id.tv_choose_bar_code, "field 'tvChooseBarCode'", TextView.class);
    chooseBarCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choose_text_position, "field 'tvChooseTextPosition' and method 'onClick'");
    target.tvChooseTextPosition = Utils.castView(view, R.id.tv_choose_text_position, "field 'tvChooseTextPosition'", TextView.class);
    chooseTextPositionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choose_font_size, "field 'tvChooseFontSize' and method 'onClick'");
    target.tvChooseFontSize = Utils.castView(view, R.id.tv_choose_font_size, "field 'tvChooseFontSize'", TextView.class);
    chooseFontSizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bold and underline have no field, only a click binding.
    view = Utils.findRequiredView(source, R.id.ib_bold, "method 'onClick'");
    boldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_under_line, "method 'onClick'");
    underLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AttrBRFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChooseContent = null;
    target.etContent = null;
    target.etJg = null;
    target.rgSerialize = null;
    target.tvChooseBarCode = null;
    target.tvChooseTextPosition = null;
    target.tvChooseFontSize = null;

    // Detaching the listeners stops the views from holding the fragment through the click
    // callbacks.
    chooseContentView.setOnClickListener(null);
    chooseContentView = null;
    chooseBarCodeView.setOnClickListener(null);
    chooseBarCodeView = null;
    chooseTextPositionView.setOnClickListener(null);
    chooseTextPositionView = null;
    chooseFontSizeView.setOnClickListener(null);
    chooseFontSizeView = null;
    boldView.setOnClickListener(null);
    boldView = null;
    underLineView.setOnClickListener(null);
    underLineView = null;
  }
}
