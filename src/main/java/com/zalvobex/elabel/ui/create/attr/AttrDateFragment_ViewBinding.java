/*
 * Binds AttrDateFragment's three choice text views and its click handler to the inflated layout,
 * and releases them in unbind, which can run only once.
 */
package com.zalvobex.elabel.ui.create.attr;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvobex.elabel.R;

public class AttrDateFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the bindings as cleared.
   */
  private AttrDateFragment target;

  /**
   * The five clickable views are kept only so that unbind can detach their listeners.
   */
  private View chooseDateFormatView;

  private View chooseFontNameView;

  private View chooseFontSizeView;

  private View boldView;

  private View underLineView;

  public AttrDateFragment_ViewBinding(final AttrDateFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming this description, if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_choose_date_format, "field 'tvChooseDateFormat' and method 'onClick'");
    target.tvChooseDateFormat = Utils.castView(view, R.id.tv_choose_date_format, "field 'tvChooseDateFormat'", TextView.class);
    chooseDateFormatView = view;
    // Clicks pass through DebouncingOnClickListener, which drops rapid repeats, and then into
    // onClick, which acts by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choose_font_name, "field 'tvChooseFontName' and method 'onClick'");
    target.tvChooseFontName = Utils.castView(view, R.id.tv_choose_font_name, "field 'tvChooseFontName'", TextView.class);
    chooseFontNameView = view;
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
    // Bold and underline have a click binding but no field.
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
    AttrDateFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChooseDateFormat = null;
    target.tvChooseFontName = null;
    target.tvChooseFontSize = null;

    // Detaching the listeners stops the views from holding the fragment through the click
    // callbacks.
    chooseDateFormatView.setOnClickListener(null);
    chooseDateFormatView = null;
    chooseFontNameView.setOnClickListener(null);
    chooseFontNameView = null;
    chooseFontSizeView.setOnClickListener(null);
    chooseFontSizeView = null;
    boldView.setOnClickListener(null);
    boldView = null;
    underLineView.setOnClickListener(null);
    underLineView = null;
  }
}
