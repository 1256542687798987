/*
 * Lists bound printers by their print code, one row per entry of a list it shares with its caller.
 * The caller's changes therefore show after a notify call. Each bind sets a row click listener
 * that forwards the row's position to itemClickListener when one is set.
 */
package com.zalvobex.elabel.ui.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.bean.PrintList;

import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the same list instance the caller passed in. Replacing the list in the caller would
     * leave this adapter showing the old one.
     */
    private List<PrintList.ItemsBean> items;
    private Context context;

    private com.zalvobex.elabel.view.ItemClickListener itemClickListener;

    public DeviceAdapter(Context context, List<PrintList.ItemsBean> itemsBeans) {
        this.items = itemsBeans;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
        viewHolder.nameText.setText(items.get(position).printCode);
        // The position is fixed when the row is bound. It stays correct only while every list
        // change is followed by a notify that rebinds the rows.
        viewHolder.itemView.setOnClickListener(new ItemClickListener(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_device, parent, false);
        return new DeviceViewHolder(view);
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        public DeviceViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_name);
        }
    }

    class ItemClickListener implements View.OnClickListener {
        int position;

        public ItemClickListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null)
                itemClickListener.onItemClick(view, position);
        }
    }
}
