/*
 * Backs a RecyclerView of print tasks stored in the list the caller passes in, which the adapter
 * changes in place. Each row shows the label name with the device id, the creation time and a
 * state text, and only a task in state 0 shows its cancel view. The row and its cancel view share
 * one click handler, which passes the clicked view and the current adapter position to the
 * ItemClickListener, so the listener tells cancel from open by the view it gets. The two update
 * methods find tasks by orderNo and refresh only the matching rows.
 */
package com.zalvobex.elabel.ui.my;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.bean.PrintTask;
import com.zalvobex.elabel.view.ItemClickListener;

import java.util.List;

/**
 * The print records: label, printer, time and state of each task (0 waiting, 1 printed, 2 failed);
 * a waiting task offers its cancel button. Clicks go to the listener with the clicked view.
 */
public class PrintTaskAdapter extends RecyclerView.Adapter<PrintTaskAdapter.TaskViewHolder> {
    private final Context context;
    /**
     * Not copied: setNewData clears and refills this same list object, so the caller's list
     * changes along with the adapter.
     */
    private final List<PrintTask.PrintTaskInfo> tasks;
    private ItemClickListener itemClickListener;

    public PrintTaskAdapter(Context context, List<PrintTask.PrintTaskInfo> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public PrintTask.PrintTaskInfo getItem(int position) {
        return tasks.get(position);
    }

    public void setNewData(List<PrintTask.PrintTaskInfo> data) {
        tasks.clear();
        tasks.addAll(data);
        // The whole list may differ, so every row is redrawn.
        notifyDataSetChanged();
    }

    public void addData(List<PrintTask.PrintTaskInfo> data) {
        tasks.addAll(data);
        notifyDataSetChanged();
    }

    /** Sets the state of the task with this order number. */
    public void updatePrintState(String orderNo, int state) {
        for (int i = 0; i < tasks.size(); i++) {
            // TextUtils.equals treats two nulls as equal, so tasks without an orderNo match a null
            // argument; every matching row is updated, not only the first.
            if (TextUtils.equals(tasks.get(i).orderNo, orderNo)) {
                tasks.get(i).state = state;
                notifyItemChanged(i);
            }
        }
    }

    /** Replaces the task with the same order number. */
    public void updateTask(PrintTask.PrintTaskInfo task) {
        for (int i = 0; i < tasks.size(); i++) {
            if (TextUtils.equals(tasks.get(i).orderNo, task.orderNo)) {
                // The new object takes the old one's place in the list, so later getItem calls
                // return it.
                tasks.set(i, task);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_print_task, parent, false));
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        PrintTask.PrintTaskInfo task = tasks.get(position);
        holder.name.setText(task.labelsName + "  " + task.deviceId);
        holder.time.setText(task.creationTime);
        // Any state other than 0 or 1 shows the failed text.
        holder.state.setText(task.state == 0 ? "等待打印" : task.state == 1 ? "打印成功" : "打印失败");
        // GONE rather than INVISIBLE, so rows that cannot be cancelled leave no empty space where
        // the button would be.
        holder.cancel.setVisibility(task.state == 0 ? View.VISIBLE : View.GONE);
        View.OnClickListener click = v -> {
            // The position is read at click time, not captured at bind time, so it stays correct
            // after rows move; it is NO_POSITION (-1) while the row is being removed.
            if (itemClickListener != null) itemClickListener.onItemClick(v, holder.getAdapterPosition());
        };
        holder.cancel.setOnClickListener(click);
        // The handler is set again on every bind, replacing the one left from the recycled row's
        // previous task.
        holder.itemView.setOnClickListener(click);
    }

    static class TaskViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView time;
        final TextView state;
        final TextView cancel;

        TaskViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
            time = view.findViewById(R.id.tv_time);
            state = view.findViewById(R.id.tv_state);
            cancel = view.findViewById(R.id.tv_cancel_print);
        }
    }
}
