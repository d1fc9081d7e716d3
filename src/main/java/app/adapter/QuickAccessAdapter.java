/*
 * Shows quick access entries, each with an animated logo, a title, a remark and a tap target that
 * opens a screen chosen by the entry's linkType. setItems replaces the list. getItemViewType gives
 * every position its own type, so onCreateViewHolder, which ignores the type, inflates a separate
 * holder per position. onBindViewHolder then picks a random picture and wires the click.
 */
package app.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltelor.lanveren.activity.DistanceActivity;
import com.seltelor.lanveren.activity.LiveActivity;
import com.seltelor.lanveren.activity.OrderActivty;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.bean.QuickAccessBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class QuickAccessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<QuickAccessBean> items = new ArrayList<>();
    private SZBaseActivity activity;

    public QuickAccessAdapter(SZBaseActivity activity) {
        this.activity = activity;
    }

    public void setItems(List<QuickAccessBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final QuickAccessBean item = items.get(position);
        // Always true for the holders this adapter creates; the check keeps any other holder from
        // being cast.
        if (holder instanceof QuickAccessViewHolder) {
            QuickAccessViewHolder viewHolder = (QuickAccessViewHolder) holder;

            // The animation is reloaded and attached on every bind, so a rebind gives the logo a
            // new animation instance.
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.message_logo);
            viewHolder.logoView.setAnimation(animation);
            // 随机选取一张图片显示
            Random ran = new Random();
            // pictures must hold at least one entry, because nextInt needs a positive bound; with
            // three pictures the index is 0, 1 or 2, and a rebind may show a different one.
            int index = ran.nextInt(item.pictures.size());
            GlideImageLoader.loadDefaultImage(activity, item.pictures.get(index), viewHolder.logoView);
            viewHolder.titleView.setText(item.title);
            viewHolder.descView.setText(item.remark);
            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // linkType 1, 2 and 3 open OrderActivty, DistanceActivity and LiveActivity;
                    // any other value makes the tap do nothing.
                    switch (item.linkType) {
                        case 1:
                            Intent orderIntent = new Intent(activity, OrderActivty.class);
                            activity.startActivity(orderIntent);
                            break;

                        case 2:
                            Intent intent = new Intent(activity, DistanceActivity.class);
                            activity.startActivity(intent);
                            break;

                        case 3:
                            Intent liveIntent = new Intent(activity, LiveActivity.class);
                            activity.startActivity(liveIntent);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_quick_message_recycler_layout, parent, false);
        return new QuickAccessViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // A type per position means RecyclerView reuses a holder only for the same position, never
        // between rows.
        return position;
    }

    /**
     * Holds the logo, the two texts and the clickable content layout for one row.
     */
    class QuickAccessViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        TextView titleView;
        TextView descView;
        LinearLayout contentLayout;

        QuickAccessViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.iv_logo);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_des);
            contentLayout = itemView.findViewById(R.id.content_ll);
        }
    }
}
