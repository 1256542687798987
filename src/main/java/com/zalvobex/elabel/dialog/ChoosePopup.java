/*
 * List popup: a RecyclerView with vertical dividers shows string items through ChooseAdapter,
 * which gets the caller's click listener. A touch released above pop_layout closes it.
 */
package com.zalvobex.elabel.dialog;

import android.content.Context;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.ui.create.attr.adapter.ChooseAdapter;

public class ChoosePopup extends BasePopup {

    private ChooseAdapter adapter;
    private RecyclerView recyclerView;

    public ChoosePopup(Context context, int width, int height) {
        super(context, width, height);
        // Consumes each touch that reaches the content view and dismisses on release above the top
        // of pop_layout. Example: with pop_layout's top at 200 px, a release at y 120 dismisses,
        // one at y 300 does not.
        getContentView().setOnTouchListener((view, event) -> {
            int popTop = getContentView().findViewById(R.id.pop_layout).getTop();
            int y = (int) event.getY();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (y < popTop) {
                    dismiss();
                }
            }
            return true;
        });

        // Set up here so the item constructors only have to attach the adapter.
        recyclerView = getContentView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));

    }

    /**
     * Width goes to BasePopup (0 wrap, -1 match, else pixels); height is 0, so wrap content.
     */
    public ChoosePopup(Context context, int width, String[] items, ChooseAdapter.OnItemClickListener listener) {
        this(context, width, 0);
        adapter = new ChooseAdapter(context, items);
        adapter.setOnItemClickListener(listener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Both sizes 0, so the popup wraps its content.
     */
    public ChoosePopup(Context context, String[] items, ChooseAdapter.OnItemClickListener listener) {
        this(context, 0, 0);
        adapter = new ChooseAdapter(context, items);
        adapter.setOnItemClickListener(listener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_choose;
    }

    /****
     * 根据位置获取名字
     */
    public String getItem(int position) {
        // adapter is set only by the item constructors; a popup made with the size-only
        // constructor has none, and this call then throws NullPointerException.
        return adapter.getItem(position);
    }

    public void setItems(String[] items) {
        adapter.setItems(items);
    }
}
