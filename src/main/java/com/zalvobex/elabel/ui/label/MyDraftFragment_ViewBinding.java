/*
 * Connects a MyDraftFragment to its inflated layout. The constructor looks up six views by id into
 * the fragment's fields and gives five controls click listeners that all forward to the fragment's
 * onClick. unbind reverses both steps and can run once per instance.
 */
package com.zalvobex.elabel.ui.label;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zalvobex.elabel.R;

public class MyDraftFragment_ViewBinding implements Unbinder {
    private MyDraftFragment target;

    /**
     * The clickable views are kept here so that unbind can detach their listeners after the
     * fragment's fields are nulled.
     */
    private View viewIbCancel;
    private View viewTvSearch;
    private View viewLinCreate;
    private View viewTvDel;
    private View viewTvSelectAll;
    public MyDraftFragment_ViewBinding(final MyDraftFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is absent from source or
        // the view has another type, so a layout missing any of these ids cannot be bound.
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.linSearch = Utils.findRequiredViewAsType(source, R.id.lin_search, "field 'linSearch'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeRecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.linEmpty = Utils.findRequiredViewAsType(source, R.id.lin_empty, "field 'linEmpty'", LinearLayout.class);
        target.linEdit = Utils.findRequiredViewAsType(source, R.id.lin_edit, "field 'linEdit'", LinearLayout.class);

        View view;
        view = Utils.findRequiredView(source, R.id.ib_cancel, "method 'onClick'");
        viewIbCancel = view;
        // DebouncingOnClickListener ignores a click that comes in right behind another one. Every
        // control goes to the same onClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
        viewTvSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lin_create, "method 'onClick'");
        viewLinCreate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_del, "method 'onClick'");
        viewTvDel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_select_all, "method 'onClick'");
        viewTvSelectAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MyDraftFragment target = this.target;
        // Nulling target first makes a second unbind throw instead of touching fields that are
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSearch = null;
        target.linSearch = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.linEmpty = null;
        target.linEdit = null;

        // Removing the listeners drops the anonymous classes' hold on the fragment, which each one
        // captured through the final target parameter.
        viewIbCancel.setOnClickListener(null);
        viewIbCancel = null;
        viewTvSearch.setOnClickListener(null);
        viewTvSearch = null;
        viewLinCreate.setOnClickListener(null);
        viewLinCreate = null;
        viewTvDel.setOnClickListener(null);
        viewTvDel = null;
        viewTvSelectAll.setOnClickListener(null);
        viewTvSelectAll = null;
    }
}
