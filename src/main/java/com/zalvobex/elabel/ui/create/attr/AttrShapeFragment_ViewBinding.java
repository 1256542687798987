/*
 * Connects an AttrShapeFragment to its inflated layout through ButterKnife. The constructor looks
 * up two EditTexts and two TextViews by id and stores them in the fragment's fields. It also gives
 * six views a debouncing click listener that forwards to the fragment's single onClick, and keeps
 * each of those views here so unbind() can detach its listener later. unbind() may run only once,
 * and it leaves the fragment's four bound fields null.
 */
package com.zalvobex.elabel.ui.create.attr;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvobex.elabel.R;

public class AttrShapeFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind(); a null value marks the bindings as already
     * released.
     */
    private AttrShapeFragment target;

    /**
     * Held only so unbind() can remove the click listener; the four buttons without a fragment
     * field are referenced nowhere else.
     */
    private View viewChooseFillType;
    private View viewChooseLineStyle;
    private View viewFJian;
    private View viewFJia;
    private View viewWJian;
    private View viewWJia;

    public AttrShapeFragment_ViewBinding(final AttrShapeFragment target, View source) {
        this.target = target;

        View view;
        target.etFillet = Utils.findRequiredViewAsType(source, R.id.et_fillet, "field 'etFillet'", EditText.class);
        // findRequiredView throws IllegalStateException, quoting this description, when the id is
        // absent from source; castView throws if the view is not a TextView.
        view = Utils.findRequiredView(source, R.id.tv_choose_fill_type, "field 'tvChooseFillType' and method 'onClick'");
        target.tvChooseFillType = Utils.castView(view, R.id.tv_choose_fill_type, "field 'tvChooseFillType'", TextView.class);
        viewChooseFillType = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been posted
        // through, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_choose_line_style, "field 'tvChooseLineStyle' and method 'onClick'");
        target.tvChooseLineStyle = Utils.castView(view, R.id.tv_choose_line_style, "field 'tvChooseLineStyle'", TextView.class);
        viewChooseLineStyle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etLineWidth = Utils.findRequiredViewAsType(source, R.id.et_line_width, "field 'etLineWidth'", EditText.class);
        // This button has no field on the fragment; only its listener is bound, and the fragment
        // tells the buttons apart by id inside onClick.
        view = Utils.findRequiredView(source, R.id.ib_f_jian, "method 'onClick'");
        viewFJian = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_f_jia, "method 'onClick'");
        viewFJia = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_w_jian, "method 'onClick'");
        viewWJian = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_w_jia, "method 'onClick'");
        viewWJia = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AttrShapeFragment target = this.target;
        // A second unbind() call fails here instead of dereferencing the views already set to null
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.etFillet = null;
        target.tvChooseFillType = null;
        target.tvChooseLineStyle = null;
        target.etLineWidth = null;
        // Each anonymous listener holds the fragment, so it is removed before the view reference
        // is dropped.
        viewChooseFillType.setOnClickListener(null);
        viewChooseFillType = null;
        viewChooseLineStyle.setOnClickListener(null);
        viewChooseLineStyle = null;
        viewFJian.setOnClickListener(null);
        viewFJian = null;
        viewFJia.setOnClickListener(null);
        viewFJia = null;
        viewWJian.setOnClickListener(null);
        viewWJian = null;
        viewWJia.setOnClickListener(null);
        viewWJia = null;
    }
}
