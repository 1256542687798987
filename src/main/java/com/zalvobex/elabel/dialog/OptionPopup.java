package com.zalvobex.elabel.dialog;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.ui.create.attr.adapter.ChooseAdapter;

/**
 * A list of options under a filter: a tap picks one, the confirm button applies it. Without
 * items it offers the print-task types, each with its value (-1 all, 0 waiting, 1 printed,
 * 2 failed).
 */
public class OptionPopup extends BasePopup {
    private static final String[] TASK_TYPES = {"全部", "等待打印", "打印成功", "打印失败"};
    private static final int[] TASK_TYPE_VALUES = {-1, 0, 1, 2};

    private final String[] items;
    private int selectedIndex = 0;

    public OptionPopup(Context context, int height) {
        this(context, height, TASK_TYPES);
    }

    public OptionPopup(Context context, int height, String[] items) {
        super(context, -1, height);
        this.items = items;
        RecyclerView list = getContentView().findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(context));
        ChooseAdapter adapter = new ChooseAdapter(context, items);
        adapter.setOnItemClickListener((view, position) -> selectedIndex = position);
        list.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_option;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedText() {
        return items[selectedIndex];
    }

    /** The value of the picked task type. */
    public int getSelectedValue() {
        return TASK_TYPE_VALUES[selectedIndex];
    }
}
