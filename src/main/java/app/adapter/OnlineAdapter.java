/*
 * Shows a list of online users with avatar, nickname, VIP mark, gold tier and grade icon. A tap on
 * a row passes that row's bean to the OnItemClickListener. The adapter starts no screens itself;
 * whoever registers the listener decides what a tap does. setItems replaces the backing list and
 * rebinds everything, and each bind wires the row's click to the bean it was bound with.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltelor.lanveren.bean.SZSendBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public class OnlineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<SZSendBean> items = new ArrayList<>();

    private Activity activity;

    public OnlineAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list, not a copy; passing null shows no rows.
     */
    public void setItems(List<SZSendBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Read at tap time, so a listener set after binding still receives clicks; while it is null,
     * taps do nothing.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SZSendBean bean = items.get(position);
        OnlineViewHolder viewHolder = (OnlineViewHolder)holder;
        // A null entry skips binding, leaving the row's previous content and click handler in
        // place.
        if(bean != null) {
            viewHolder.nickText.setText(bean.t_nickName);
            String t_handImg = bean.t_handImg;
            // The avatar goes through loadHeadImage with no explicit size; an empty URL falls back
            // to the default head image.
            if(!TextUtils.isEmpty(t_handImg)) {
                GlideImageLoader.loadHeadImage(activity,t_handImg,viewHolder.headImage);
            } else {
                viewHolder.headImage.setImageResource(R.drawable.sz_default_head_img);
            }
            int t_is_vip = bean.t_is_vip;
            // The VIP mark is shown when t_is_vip is 0 and hidden for any other value.
            if(t_is_vip == 0) {
                viewHolder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.vipIcon.setVisibility(View.GONE);
            }
            int level = bean.goldfiles;
            // goldfiles values 1 to 5 pick the matching level string; any other value leaves
            // levelText as it was.
            if(level == 1) {
                viewHolder.levelText.setText(activity.getString(R.string.level_one));
            } else if (level == 2) {
                viewHolder.levelText.setText(activity.getString(R.string.level_two));
            } else if (level == 3) {
                viewHolder.levelText.setText(activity.getString(R.string.level_three));
            } else if (level == 4) {
                viewHolder.levelText.setText(activity.getString(R.string.level_four));
            } else if (level == 5) {
                viewHolder.levelText.setText(activity.getString(R.string.level_five));
            }
            int grade = bean.grade;
            // grade 1, 2 and 3 select the star, moon and sun backgrounds; other values keep the
            // previous background.
            if(grade == 1) {
                viewHolder.starIcon.setBackgroundResource(R.drawable.sz_grade_star);
            } else if(grade == 2) {
                viewHolder.starIcon.setBackgroundResource(R.drawable.sz_grade_moon);
            } else if(grade == 3) {
                viewHolder.starIcon.setBackgroundResource(R.drawable.sz_grade_sun);
            }
            // Each bind replaces the click handler, so a recycled row always reports the bean it
            // currently shows.
            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onItemClick(bean);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView can add the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_online_recycler_layout,parent,false);
        return new OnlineViewHolder(view);
    }

    /**
     * Caches the row's child views once when the layout is inflated, so binding does no lookups.
     */
    class OnlineViewHolder extends RecyclerView.ViewHolder {

        ImageView headImage;

        TextView nickText;

        TextView levelText;

        ImageView vipIcon;

        ImageView starIcon;

        RelativeLayout contentLayout;

        OnlineViewHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.head_iv);
            nickText = itemView.findViewById(R.id.nick_tv);
            levelText = itemView.findViewById(R.id.level_tv);
            vipIcon = itemView.findViewById(R.id.vip_iv);
            starIcon = itemView.findViewById(R.id.star_iv);
            contentLayout = itemView.findViewById(R.id.content_rl);
        }
    }

    /**
     * Implemented by the screen that owns the list to decide what happens when a user row is
     * tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(SZSendBean bean);
    }
}
