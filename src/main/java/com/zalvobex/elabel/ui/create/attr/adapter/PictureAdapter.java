/*
 * Drives a grid for picking one picture, where position 0 of the Uri list is a camera button and
 * every later position is a picture. The adapter tracks one selected position. Binding darkens
 * that picture with a grey multiply filter and marks its check view as selected. Clicking the
 * camera cell only notifies the listener. Clicking a picture's check view notifies the listener
 * and then moves the selection, redrawing just the old and new cells. getSelectedUri reads the
 * current selection back.
 */
package com.zalvobex.elabel.ui.create.attr.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.util.ImageLoader;

import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Uri> uris;

    private com.zalvobex.elabel.view.ItemClickListener listener;

    // position 0 is the camera entry, so the first picture is selected by default
    private int selectedPosition = 1;

    public PictureAdapter(Context context, List<Uri> uris) {
        this.uris = uris;
        this.context = context;
    }

    /**
     * Returns null when the list holds only the camera entry, so with no pictures there is nothing
     * to select. Otherwise it returns the Uri at the selected position, which starts at 1.
     */
    public Uri getSelectedUri() {
        if (uris.size() == 1) {
            return null;
        }
        return uris.get(selectedPosition);
    }

    public void setOnItemClickListener(com.zalvobex.elabel.view.ItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        if (position == selectedPosition) {
            return;
        }
        // Keeping the old position lets both the cell losing the highlight and the cell gaining it
        // be rebound without redrawing the rest of the grid.
        int tmp = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(tmp);
        notifyItemChanged(selectedPosition);
    }

    @Override
    public int getItemCount() {
        return uris.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PictureViewHolder binding = (PictureViewHolder) holder;

        ImageView checkImageView = binding.checkView;
        // For the camera cell, hide the check mark and clear any filter left from a recycled
        // picture cell, since holders are reused across positions.
        if (position == 0) {
            checkImageView.setVisibility(View.GONE);
            binding.imageView.setImageResource(R.mipmap.bt_camera);
            binding.imageView.clearColorFilter();
            binding.itemView.setOnClickListener(new ItemClickListener(position));
            return;
        }
        // Picture cells drop any click listener a recycled camera holder may carry, so only the
        // check view reacts to taps here.
        binding.itemView.setOnClickListener(null);
        checkImageView.setVisibility(View.VISIBLE);

        Uri uri = uris.get(position);
        // A Uri with no scheme, such as one parsed from a bare file path, is loaded through its
        // path; any Uri with a scheme is loaded as a Uri.
        if (TextUtils.isEmpty(uri.getScheme())) {
            ImageLoader.loadImage(context, uri.getEncodedPath(), binding.imageView);
        } else {
            ImageLoader.loadUriImage(context, uri, binding.imageView);
        }

        boolean isSelected = selectedPosition == position;
        ImageView imageView = binding.imageView;
        if (isSelected) {
            imageView.setDrawingCacheEnabled(true);
            binding.imageView.buildDrawingCache();
            // Multiplying by 0xFF888888 scales each colour channel to about half, so a white
            // channel of 0xFF becomes 0x88, which dims the selected picture.
            imageView.setColorFilter(0xFF888888, PorterDuff.Mode.MULTIPLY);
        } else {
            imageView.clearColorFilter();
        }
        binding.checkView.setSelected(isSelected);
        binding.checkView.setOnClickListener(new ItemClickListener(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_select_picture_grid, parent, false);
        return new PictureViewHolder(view);
    }

    class ItemClickListener implements View.OnClickListener {

        int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(view, position);
            }
            // Position 0 is excluded so that tapping the camera never becomes the selection.
            if (position != 0) {
                setSelectedPosition(position);
            }
        }
    }

    public class PictureViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView checkView;

        public PictureViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv);
            checkView = itemView.findViewById(R.id.check);
        }
    }
}
