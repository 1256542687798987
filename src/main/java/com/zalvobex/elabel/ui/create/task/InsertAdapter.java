/*
 * Offers a fixed palette of insertable label elements as icons. Two static arrays run in parallel,
 * so the icon at index i and the element type at index i describe the same entry. The item count
 * is taken from the icon array. A tap looks up the type by the tapped position and passes both the
 * position and the type to the OnIconSelectedListener, which decides what to do with the choice.
 */
package com.zalvobex.elabel.ui.create.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.view.label.EBaseView;

public class InsertAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnIconSelectedListener listener;

    /**
     * The order here must match viewTypes entry for entry; for example, index 2 is the QR icon and
     * maps to QR_CODE. Both arrays hold ten entries.
     */
    private static int[] iconResIds = {
            R.mipmap.icon_e_text, R.mipmap.icon_e_br, R.mipmap.icon_e_qr, R.mipmap.icon_e_img,
            R.mipmap.icon_e_rect, R.mipmap.icon_e_line_h, R.mipmap.icon_e_line_v, R.mipmap.icon_e_sign,
            R.mipmap.icon_e_date, R.mipmap.icon_e_time
    };

    /**
     * This array is indexed by list position in onClick. An entry added to one array but not the
     * other shifts every later mapping or runs past the end.
     */
    private static EBaseView.ViewType[] viewTypes = {
            EBaseView.ViewType.TEXT, EBaseView.ViewType.BAR_CODE, EBaseView.ViewType.QR_CODE, EBaseView.ViewType.IMG,
            EBaseView.ViewType.SHAPE, EBaseView.ViewType.LINE_H, EBaseView.ViewType.LINE_V, EBaseView.ViewType.SIGN,
            EBaseView.ViewType.DATE, EBaseView.ViewType.TIME
    };

    private Context context;

    public InsertAdapter(Context context) {
        this.context = context;
    }

    public void setOnIconSelectedListener(OnIconSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The count follows the icon array alone, so viewTypes must be at least as long.
        return iconResIds.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IconViewHolder binding = (IconViewHolder) holder;

        binding.iconView.setImageResource(iconResIds[position]);

        binding.itemView.setOnClickListener(new ItemClickListener(position));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_inser_icon, parent, false);
        return new IconViewHolder(view);
    }

    public class IconViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;

        public IconViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_img);
        }
    }

    class ItemClickListener implements View.OnClickListener {

        int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The bound position indexes the type array directly, which works because neither
                // static array changes after loading.
                listener.onTypeSelected(position, viewTypes[position]);
            }
        }
    }

    public interface OnIconSelectedListener {
        void onTypeSelected(int position, EBaseView.ViewType type);
    }
}
