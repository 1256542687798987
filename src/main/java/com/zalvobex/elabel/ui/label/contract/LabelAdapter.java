/*
 * Shows LabelInfo entries in a RecyclerView. Each row has a rounded preview image, the name with
 * its width and height, and a formatted creation date. The adapter keeps the caller's list and one
 * editMode flag. In edit mode every row shows a checkbox and a tap flips that item's choose flag;
 * otherwise a tap goes to the ItemSelectListener with the row position. Selection lives on the
 * LabelInfo objects themselves, so getSelectedItems and selectAll read and write those flags
 * directly.
 */
package com.zalvobex.elabel.ui.label.contract;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.bean.label.LabelInfo;
import com.zalvobex.elabel.util.CommonUtils;
import com.zalvobex.elabel.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<LabelInfo> labels;
    private boolean editMode = false;
    private ItemSelectListener itemSelectListener;

    public LabelAdapter(Context context, List<LabelInfo> labels) {
        // The list reference is shared with the caller, so changes made outside show up only after
        // a notify call.
        this.labels = labels;
        this.context = context;
    }

    /**
     * Return label item at the given index.
     */
    public LabelInfo getItem(int index) {
        return this.labels.get(index);
    }

    /**
     * Return all currently selected label items.
     */
    public List<LabelInfo> getSelectedItems() {
        // Returns an empty list when nothing is chosen; items keep their order from labels.
        List<LabelInfo> selected = new ArrayList();

        for (LabelInfo info : labels) {
            if (info.choose) {
                selected.add(info);
            }
        }

        return selected;
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    public void toggleItem(int position) {
        LabelInfo info = labels.get(position);
        // Flips the flag, then rebinds only that row so its checkbox shows the new state.
        info.choose = !info.choose;
        notifyItemChanged(position);
    }

    public void selectAll(boolean select) {
        for (LabelInfo info : this.labels) {
            info.choose = select;
        }

        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;

        // Leaving edit mode clears every choose flag through selectAll, which already refreshes
        // all rows; entering it only needs a full refresh to reveal the checkboxes.
        if (!editMode) {
            selectAll(false);
        } else {
            notifyDataSetChanged();
        }
    }

    public void setItemSelectListener(ItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.labels.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A label named Box that is 40 by 30 shows as Box(40*30) in the name view below.
        LabelInfo item = labels.get(position);
        // The cast holds because onCreateViewHolder only creates LabelViewHolder instances.
        LabelViewHolder viewHolder = (LabelViewHolder) holder;

        // Load label preview image.
        ImageLoader.loadRoundedImage(
                this.context,
                item.getPreviewPath(),
                viewHolder.imageView,
                R.mipmap.icon_load_default);

        // Display label name with dimensions.
        viewHolder.nameView.setText(item.getName() + "(" + item.getWidth() + "*" + item.getHeight() + ")");

        // Format creation date.
        viewHolder.dateView.setText(CommonUtils.formatDate(item.getCreationTime()));

        // Show checkbox only in edit mode.
        viewHolder.checkBox.setVisibility(this.editMode ? View.VISIBLE : View.GONE);
        // The checked state is reset from item.choose on every bind, because a recycled holder
        // still carries the previous row's state.
        viewHolder.checkBox.setChecked(item.choose);

        // Handle selection and edit click.
        viewHolder.checkBox.setOnClickListener(new ItemClickListener(position));
        // The checkbox and the row each get a new listener holding this bind's position, which
        // replaces the one left on a recycled holder.
        viewHolder.itemView.setOnClickListener(new ItemClickListener(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.list_item_label, viewGroup, false);
        return new LabelViewHolder(itemView);
    }

    class ItemClickListener implements View.OnClickListener {
        int position;

        public ItemClickListener(int index) {
            this.position = index;
        }

        @Override
        public void onClick(View v) {
            // In edit mode a tap only toggles selection and is never reported to
            // itemSelectListener; outside edit mode the tap is dropped when no listener is set.
            if (LabelAdapter.this.isEditMode()) {
                LabelAdapter.this.toggleItem(this.position);
            } else if (LabelAdapter.this.itemSelectListener != null) {
                itemSelectListener.onItemSelected(this.position);
            }
        }
    }

    public class LabelViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        CheckBox checkBox;
        TextView nameView;
        TextView dateView;

        public LabelViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.iv_img);
            this.checkBox = itemView.findViewById(R.id.ck_choose);
            this.nameView = itemView.findViewById(R.id.tv_name);
            this.dateView = itemView.findViewById(R.id.tv_date);
        }
    }

    public interface ItemSelectListener {
        void onItemSelected(int position);
    }
}
