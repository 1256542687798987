/*
 * Lists sign images from a list of SignBean items, one image cell per item. Each bind loads the
 * item's path into the cell through ImageLoader. It also attaches a click listener that passes the
 * view and the bound position to the shared ItemClickListener, and the caller looks the item up in
 * its own list. The adapter keeps no selection state and reads the list it was given directly.
 * Changes to that list appear only after the caller notifies the adapter.
 */
package com.zalvobex.elabel.ui.create.attr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.bean.label.SignBean;
import com.zalvobex.elabel.util.ImageLoader;

import java.util.List;

public class SignAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SignBean.ItemsBean> items;
    private com.zalvobex.elabel.view.ItemClickListener listener;

    public SignAdapter(Context context, List<SignBean.ItemsBean> items) {
        this.items = items;
        this.context = context;
    }

    public void setOnItemClickListener(com.zalvobex.elabel.view.ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SignViewHolder binding = (SignViewHolder) holder;

        // The image is loaded on each bind so that a recycled holder gets this item's picture.
        ImageLoader.loadImage(context, items.get(position).getPath(), binding.imageView);

        // The position is fixed when the row is bound and is what the listener receives.
        binding.itemView.setOnClickListener(new ItemClickListener(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_sign_icon, parent, false);
        return new SignViewHolder(view);
    }

    class ItemClickListener implements View.OnClickListener {

        int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // A tap before any listener is registered does nothing.
            if (listener != null) {
                listener.onItemClick(view, position);
            }
        }
    }

    public class SignViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public SignViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_img);
        }
    }
}
