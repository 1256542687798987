/*
 * Binds an AttrTimeFragment to its layout with ButterKnife. The constructor stores three chooser
 * TextViews in the fragment. It gives those and the bold and underline buttons a debouncing click
 * listener that forwards to the fragment's onClick. The five clicked views are held here so
 * unbind() can detach their listeners; unbind() may run once and leaves the fragment's three
 * fields null.
 */
package com.zalvobex.elabel.ui.create.attr;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvobex.elabel.R;

public class AttrTimeFragment_ViewBinding implements Unbinder {
    /**
     * Null once unbind() has run, which is how a repeated call is detected.
     */
    private AttrTimeFragment target;

    private View viewChooseTimeFormat;
    private View viewChooseFontName;
    private View viewChooseFontSize;
    private View viewBold;
    private View viewUnderLine;

    public AttrTimeFragment_ViewBinding(final AttrTimeFragment target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException with this description if the id is not found under source.
        view = Utils.findRequiredView(source, R.id.tv_choose_time_format, "field 'tvChooseTimeFormat' and method 'onClick'");
        target.tvChooseTimeFormat = Utils.castView(view, R.id.tv_choose_time_format, "field 'tvChooseTimeFormat'", TextView.class);
        viewChooseTimeFormat = view;
        // Fast repeated taps are collapsed, so a double tap toggles a popup once rather than
        // opening and closing it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_choose_font_name, "field 'tvChooseFontName' and method 'onClick'");
        target.tvChooseFontName = Utils.castView(view, R.id.tv_choose_font_name, "field 'tvChooseFontName'", TextView.class);
        viewChooseFontName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_choose_font_size, "field 'tvChooseFontSize' and method 'onClick'");
        target.tvChooseFontSize = Utils.castView(view, R.id.tv_choose_font_size, "field 'tvChooseFontSize'", TextView.class);
        viewChooseFontSize = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This button has no fragment field; only its click is bound.
        view = Utils.findRequiredView(source, R.id.ib_bold, "method 'onClick'");
        viewBold = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_under_line, "method 'onClick'");
        viewUnderLine = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AttrTimeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvChooseTimeFormat = null;
        target.tvChooseFontName = null;
        target.tvChooseFontSize = null;
        // Each listener holds the fragment, so it is removed before the view reference is dropped.
        viewChooseTimeFormat.setOnClickListener(null);
        viewChooseTimeFormat = null;
        viewChooseFontName.setOnClickListener(null);
        viewChooseFontName = null;
        viewChooseFontSize.setOnClickListener(null);
        viewChooseFontSize = null;
        viewBold.setOnClickListener(null);
        viewBold = null;
        viewUnderLine.setOnClickListener(null);
        viewUnderLine = null;
    }
}
