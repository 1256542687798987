/*
 * Binds an AttrTextFragment to its layout with ButterKnife. The constructor looks up six views by
 * id, stores them in the fragment's fields, and gives the three chooser TextViews plus the bold
 * and underline buttons a debouncing click listener that forwards to the fragment's onClick. Those
 * five clicked views are also held here so unbind() can detach their listeners. unbind() may run
 * only once, and it leaves the fragment's bound fields null.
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

public class AttrTextFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind(), which is how a repeated call is detected.
     */
    private AttrTextFragment target;

    private View viewChooseContent;
    private View viewChooseFontName;
    private View viewChooseFontSize;
    private View viewBold;
    private View viewUnderLine;

    public AttrTextFragment_ViewBinding(final AttrTextFragment target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException naming this field and method when tv_choose_content is
        // missing from source.
        view = Utils.findRequiredView(source, R.id.tv_choose_content, "field 'tvChooseContent' and method 'onClick'");
        target.tvChooseContent = Utils.castView(view, R.id.tv_choose_content, "field 'tvChooseContent'", TextView.class);
        viewChooseContent = view;
        // Debouncing drops clicks that arrive before the previous one has been posted through, so
        // a double tap toggles a popup once rather than opening and closing it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.etJg = Utils.findRequiredViewAsType(source, R.id.et_jg, "field 'etJg'", EditText.class);
        target.rgSerialize = Utils.findRequiredViewAsType(source, R.id.rg_serialize, "field 'rgSerialize'", RadioGroup.class);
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
        // The bold and underline buttons have no field on the fragment; onClick identifies them by
        // id.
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
        AttrTextFragment target = this.target;
        // Calling unbind() a second time throws here before touching any view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvChooseContent = null;
        target.etContent = null;
        target.etJg = null;
        target.rgSerialize = null;
        target.tvChooseFontName = null;
        target.tvChooseFontSize = null;
        // Each listener holds the fragment, so it is removed before the view reference is dropped.
        viewChooseContent.setOnClickListener(null);
        viewChooseContent = null;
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
