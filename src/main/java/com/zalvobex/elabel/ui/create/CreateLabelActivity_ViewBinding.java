/*
 * Binds CreateLabelActivity's annotated fields and click handler to its inflated layout, in the
 * way ButterKnife's generated binders do. The constructor looks up the five field views, failing
 * on any missing id, then gives each of the eight clickable views a DebouncingOnClickListener that
 * forwards to target.onClick, which switches on the view id. The clickable views are kept in
 * fields so unbind can detach their listeners; unbind may run once per binding, after which the
 * target and all view references are null.
 */
package com.zalvobex.elabel.ui.create;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvobex.elabel.R;

public class CreateLabelActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the binding as already cleared.
     */
    private CreateLabelActivity target;

    /**
     * Each of these keeps one clickable view so unbind can remove its listener later.
     */
    private View viewBack;
    private View viewWidthMinus;
    private View viewWidthPlus;
    private View viewHeightMinus;
    private View viewHeightPlus;
    private View viewFilletMinus;
    private View viewFilletPlus;
    private View viewOk;

    public CreateLabelActivity_ViewBinding(final CreateLabelActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails when the id is absent or the view is of another type,
        // quoting the description in its message, so the layout and the field types must agree.
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etWidth = Utils.findRequiredViewAsType(source, R.id.et_width, "field 'etWidth'", EditText.class);
        target.linWidth = Utils.findRequiredViewAsType(source, R.id.lin_width, "field 'linWidth'", LinearLayout.class);
        target.etHeight = Utils.findRequiredViewAsType(source, R.id.et_height, "field 'etHeight'", EditText.class);
        target.etFillet = Utils.findRequiredViewAsType(source, R.id.et_fillet, "field 'etFillet'", EditText.class);
        // Each clickable id here must also have a case in onClick; an id without one is forwarded
        // but matches nothing in the switch.
        view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
        viewBack = view;
        // The debouncing listener drops a click that arrives before its posted reset runs, so a
        // fast double tap on a button reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_w_jian, "method 'onClick'");
        viewWidthMinus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_w_jia, "method 'onClick'");
        viewWidthPlus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_h_jian, "method 'onClick'");
        viewHeightMinus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_h_jia, "method 'onClick'");
        viewHeightPlus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_f_jian, "method 'onClick'");
        viewFilletMinus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_f_jia, "method 'onClick'");
        viewFilletPlus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_ok, "method 'onClick'");
        viewOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying to a local and nulling this.target first means a second call hits the null check
        // and throws instead of clearing twice.
        CreateLabelActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the target's fields drops the activity's references to the layout views.
        target.etName = null;
        target.etWidth = null;
        target.linWidth = null;
        target.etHeight = null;
        target.etFillet = null;

        // Listeners are removed before the fields are nulled, because each listener holds the
        // target activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewWidthMinus.setOnClickListener(null);
        viewWidthMinus = null;
        viewWidthPlus.setOnClickListener(null);
        viewWidthPlus = null;
        viewHeightMinus.setOnClickListener(null);
        viewHeightMinus = null;
        viewHeightPlus.setOnClickListener(null);
        viewHeightPlus = null;
        viewFilletMinus.setOnClickListener(null);
        viewFilletMinus = null;
        viewFilletPlus.setOnClickListener(null);
        viewFilletPlus = null;
        viewOk.setOnClickListener(null);
        viewOk = null;
    }
}
