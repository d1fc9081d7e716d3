/*
 * Shows a grid of gold options as images and marks the chosen one by showing its rect view.
 * Selection is kept in each bean's isSelected flag. A tap on an unselected cell makes it the only
 * selected bean and redraws, while a tap on the cell already selected does nothing.
 * getSelectedGold returns the bean recorded during binding when a selected cell is drawn, so it
 * stays null until then.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seltelor.lanveren.bean.SZGoldBean;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public class GoldAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SZGoldBean> golds = new ArrayList<>();

    private Activity activity;

    public SZGoldBean getSelectedGold() {
        return selectedGold;
    }

    private SZGoldBean selectedGold;

    public GoldAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list itself and redraws, and a null list gives zero cells.
     */
    public void setGolds(List<SZGoldBean> golds) {
        this.golds = golds;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return golds != null ? golds.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SZGoldBean gold = golds.get(position);
        GoldViewHolder viewHolder = (GoldViewHolder) holder;

        if (gold != null) {
            // A resourceId of 0 or less skips setImageResource, leaving the recycled cell's
            // current image.
            if (gold.resourceId > 0) {
                viewHolder.goldImage.setImageResource(gold.resourceId);
            }

            // Binding, not the tap, updates selectedGold.
            if (gold.isSelected) {
                viewHolder.rectView.setVisibility(View.VISIBLE);
                selectedGold = gold;
            } else {
                viewHolder.rectView.setVisibility(View.GONE);
            }

            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skipping an already selected cell avoids a full redraw that would change
                    // nothing.
                    if (!gold.isSelected) {
                        // For four golds and a tap at position 2, the flags become false, false,
                        // true, false.
                        for (int i = 0; i < golds.size(); i++) {
                            if (i == position) {
                                golds.get(i).isSelected = true;
                            } else {
                                golds.get(i).isSelected = false;
                            }
                        }
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_gold_grid_recycler_layout, parent, false);
        return new GoldViewHolder(view);
    }

    class GoldViewHolder extends RecyclerView.ViewHolder {

        ImageView goldImage;
        View rectView;
        View contentLayout;

        GoldViewHolder(View view) {
            super(view);

            contentLayout = view.findViewById(R.id.content_rl);
            goldImage = (ImageView) view.findViewById(R.id.gold_iv);
            rectView = view.findViewById(R.id.rect_v);
        }
    }
}
