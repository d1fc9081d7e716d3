/*
 * Shows a grid of SZGiftBean gifts and reports taps on unselected ones to a GiftSelectListener.
 * setItems replaces the list, onBindViewHolder fills image, name, price and the selection frame,
 * and each row's click handler passes its position and the adapter's type to the listener. The
 * adapter never changes isSelected itself; the listener must update the beans and refresh the list
 * for the frame to move.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltelor.lanveren.bean.SZGiftBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.lanveren.util.DensityUtil;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SZGiftBean> items = new ArrayList<>();
    private Context context;
    private GiftSelectListener selectListener;
    /**
     * Fixed at construction and passed back with every selection, so one listener serving adapters
     * built with different types can tell them apart.
     */
    private int type;

    GiftAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void setItems(List<SZGiftBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectListener(GiftSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SZGiftBean gift = items.get(position);
        GiftViewHolder viewHolder = (GiftViewHolder) holder;

        if (gift != null) {
            String imgUrl = gift.t_gift_still_url;
            // An empty URL or name skips the update, so a recycled holder keeps the previous
            // gift's image or name.
            if (!TextUtils.isEmpty(imgUrl)) {
                int width = DensityUtil.dp2px(context, 46.0F);
                int height = DensityUtil.dp2px(context, 46.0F);
                GlideImageLoader.loadImageCropped(context, imgUrl, viewHolder.giftImage, width, height);
            }

            if (!TextUtils.isEmpty(gift.t_gift_name)) {
                viewHolder.nameView.setText(gift.t_gift_name);
            }

            // Price text is the gold number followed by the gold string, e.g. 20 gives "20" plus
            // that label.
            String gold = gift.t_gift_gold + context.getResources().getString(R.string.gold);
            viewHolder.goldView.setText(gold);

            if (gift.isSelected) {
                viewHolder.selectView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectView.setVisibility(View.GONE);
            }

            viewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the gift that is already selected, and taps before a listener is
                    // set, are ignored; the position sent is the one captured at this bind.
                    if (!gift.isSelected && selectListener != null) {
                        selectListener.onGiftSelected(position, type);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sz_item_gift_grid_recycler_layout, parent, false);
        return new GiftViewHolder(view);
    }

    /**
     * Holds the row views; selectView is the frame shown only for a selected gift.
     */
    class GiftViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        ImageView giftImage;
        TextView nameView;
        TextView goldView;
        View selectView;

        GiftViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content_rl);
            giftImage = itemView.findViewById(R.id.gift_iv);
            nameView = itemView.findViewById(R.id.name_tv);
            goldView = itemView.findViewById(R.id.gold_tv);
            selectView = itemView.findViewById(R.id.rect_v);
        }
    }

    public interface GiftSelectListener {
        void onGiftSelected(int position, int type);
    }
}
