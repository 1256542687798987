/*
 * Inflates activity_print_record and looks up its three text views, the swipe list and the
 * pull-to-refresh layout once, so callers use the fields instead of repeated findViewById calls.
 */
package com.zalvobex.elabel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zalvobex.elabel.R;

/**
 * View binding of activity_print_record, written as the build's view binding would generate it
 * (Debian's aapt generates none).
 */
public final class ActivityPrintRecordBinding {
    private final LinearLayout rootView;
    public final TextView tvDate;
    public final TextView tvPrinter;
    public final TextView tvType;
    public final SwipeRecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;

    /**
     * Each lookup is done once at construction and returns null if the layout has no view with
     * that id; the final fields do not follow later changes to the view tree.
     */
    private ActivityPrintRecordBinding(LinearLayout rootView) {
        this.rootView = rootView;
        tvDate = rootView.findViewById(R.id.tv_date);
        tvPrinter = rootView.findViewById(R.id.tv_printer);
        tvType = rootView.findViewById(R.id.tv_type);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
    }

    public static ActivityPrintRecordBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the root has no layout params until the caller attaches it;
        // the cast requires the layout's root to be a LinearLayout.
        return new ActivityPrintRecordBinding((LinearLayout) inflater.inflate(R.layout.activity_print_record, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
