/*
 * Shows a list of title strings as tabs with one row highlighted, starting with the first. Binding
 * compares each row to selectedPosition. The selected row gets black text on a pale background and
 * the others get grey text on a transparent one. A tap moves the highlight first and then reports
 * the position to the shared ItemClickListener, so the listener runs with the new highlight
 * already requested. setSelectedPosition can also be called from outside to move the highlight
 * without a tap.
 */
package com.zalvobex.elabel.ui.create.attr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvobex.elabel.R;

import java.util.List;

public class TitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<String> titles;

    private com.zalvobex.elabel.view.ItemClickListener listener;

    /**
     * Defaults to the first title, and nothing checks it against the list size.
     */
    private int selectedPosition = 0;

    public TitleAdapter(Context context, List<String> titles) {
        this.titles = titles;
        this.context = context;
    }

    public void setOnItemClickListener(com.zalvobex.elabel.view.ItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        // Equal positions return early, so a repeated tap on the current tab causes no redraw.
        if (position == selectedPosition) {
            return;
        }
        int tmp = selectedPosition;
        selectedPosition = position;
        // Only the old and the new rows are rebound, because they are the only two rows whose
        // style changes.
        notifyItemChanged(tmp);
        notifyItemChanged(selectedPosition);
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TitleViewHolder binding = (TitleViewHolder) holder;

        boolean isSelected = this.selectedPosition == position;
        binding.nameView.setText(titles.get(position));

        if (isSelected) {
            binding.nameView.setTextColor(0xFF000000);
            binding.nameView.setBackgroundColor(0xFFDEFFF9);
        } else {
            binding.nameView.setTextColor(0xFF999999);
            binding.nameView.setBackgroundColor(0x00000000);
        }

        binding.itemView.setOnClickListener(new ItemClickListener(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_title, parent, false);
        return new TitleViewHolder(view);
    }

    class ItemClickListener implements View.OnClickListener {
        int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Selection changes before the listener runs, and the callback fires even when the
            // tapped tab was already selected.
            setSelectedPosition(position);
            if (listener != null) {
                listener.onItemClick(view, position);
            }
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
