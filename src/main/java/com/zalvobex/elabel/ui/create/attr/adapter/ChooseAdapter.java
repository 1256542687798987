/*
 * Shows an array of strings as a clickable list, one row per string, each inflated from one row
 * layout. Binding puts the string into the row's name view and attaches a listener that reports
 * the row's position to the registered OnItemClickListener. Callers use getItem to turn that
 * position back into the string. setItems swaps the whole array and redraws every row.
 */
package com.zalvobex.elabel.ui.create.attr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvobex.elabel.R;

public class ChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private String[] items;
    private OnItemClickListener listener;

    public ChooseAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    /**
     * There is no bounds check, so the position must come from the current array.
     */
    public String getItem(int position) {
        return items[position];
    }

    public void setItems(String[] items) {
        this.items = items;
        // A full refresh is used because the new array may differ from the old one in both length
        // and content.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so a string's id changes if the array is
        // reordered.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChooseViewHolder binding = (ChooseViewHolder) holder;

        binding.nameView.setText(items[position]);

        // The listener captures the position at bind time, and setItems rebinds every row so that
        // position stays current.
        binding.itemView.setOnClickListener(new ItemClickListener(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_choose, parent, false);
        return new ChooseViewHolder(view);
    }

    class ItemClickListener implements View.OnClickListener {
        int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // A click before any listener is set is ignored.
            if (listener != null) {
                listener.onItemClick(view, position);
            }
        }
    }

    public class ChooseViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public ChooseViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
