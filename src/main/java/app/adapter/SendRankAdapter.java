/*
 * Shows a leaderboard of senders whose rank comes from list order, so position 0 is shown as rank
 * 1. setRankList replaces the list and redraws. Each bind colours the top three rows red and fills
 * the name, avatar, vip mark, level text, grade icon and total sent. Taps on a row go to the
 * OnSendClickListener, which is read at tap time, so it can be set before or after the data.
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

public class SendRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Empty until setRankList; null later yields zero rows. Order matters, because the ranks come
     * from it.
     */
    private List<SZSendBean> rankList = new ArrayList<>();
    private OnSendClickListener listener;

    public SendRankAdapter (Activity activity) {
        this.activity = activity;
    }

    public void setRankList(List<SZSendBean> rankList) {
        this.rankList = rankList;
        notifyDataSetChanged();
    }

    public void setOnSendClickListener(OnSendClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return rankList != null ? rankList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_send_recycler_layout, parent, false);
        return new SendRankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        final SZSendBean bean = rankList.get(position);
        SendRankViewHolder holder = (SendRankViewHolder) viewHolder;
        if (bean != null) {

            // Position is zero-based, so the first item shows 1 and the tenth shows 10.
            holder.tvPosition.setText(String.valueOf(position+1));

            // Rows 0 to 2, shown as ranks 1 to 3, get red rank and total text. Every other row
            // resets both to black_333333, which recycled rows need so they do not keep the red
            // from a top-three row.
            if (position == 0 || position == 1 || position == 2) {
                holder.tvPosition.setTextColor(activity.getResources().getColor(R.color.red_fe2947));
                holder.tvTotal.setTextColor(activity.getResources().getColor(R.color.red_fe2947));
            } else {
                holder.tvPosition.setTextColor(activity.getResources().getColor(R.color.black_333333));
                holder.tvTotal.setTextColor(activity.getResources().getColor(R.color.black_333333));
            }

            String name = bean.t_nickName;
            holder.tvNick.setText(name);

            String url = bean.t_handImg;
            if (!TextUtils.isEmpty(url)) {
                GlideImageLoader.loadHeadImage(activity, url, holder.ivHead);
            } else {
                // Reset to the default so a recycled row does not keep another sender's avatar.
                holder.ivHead.setImageResource(R.drawable.sz_default_head_img);
            }

            int vip = bean.t_is_vip;
            // The vip icon is shown when t_is_vip is 0 and hidden for any other value.
            if(vip==0){
                holder.ivVip.setVisibility(View.VISIBLE);
            }else{
                holder.ivVip.setVisibility(View.GONE);
            }

            int level = bean.goldfiles;
            // goldfiles values 1 to 5 select a level string; any other value leaves tvLevel
            // unchanged.
            if (level == 1) {
                holder.tvLevel.setText(activity.getString(R.string.level_one));
            } else if (level == 2) {
                holder.tvLevel.setText(activity.getString(R.string.level_two));
            } else if (level == 3) {
                holder.tvLevel.setText(activity.getString(R.string.level_three));
            } else if (level == 4) {
                holder.tvLevel.setText(activity.getString(R.string.level_four));
            } else if (level == 5) {
                holder.tvLevel.setText(activity.getString(R.string.level_five));
            }

            int star = bean.grade;
            // grade values 1, 2 and 3 set the star, moon and sun drawables as the view background;
            // other values leave it unchanged.
            if (star == 1) {
                holder.ivStar.setBackgroundResource(R.drawable.sz_grade_star);
            } else if (star == 2) {
                holder.ivStar.setBackgroundResource(R.drawable.sz_grade_moon);
            } else if (star == 3) {
                holder.ivStar.setBackgroundResource(R.drawable.sz_grade_sun);
            }

            int total = bean.total;
            // The total comes first, then the total_send text, e.g. 120 shows as 120 followed by
            // that string.
            String totalDes = total + activity.getResources().getString(R.string.total_send);
            holder.tvTotal.setText(totalDes);

            // The listener is rebuilt on each bind to capture this row's bean, and it does nothing
            // while no OnSendClickListener is set.
            holder.layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSendClicked(bean);
                    }
                }
            });
        }
    }

    /**
     * Receives the whole bean of the tapped row, not only an id.
     */
    public interface OnSendClickListener {
        void onSendClicked(SZSendBean bean);
    }

    /**
     * Holds the eight row views looked up once per inflated row; layoutContent is the tap target.
     */
    class SendRankViewHolder extends RecyclerView.ViewHolder {

        TextView tvPosition;
        ImageView ivHead;
        TextView tvNick;
        TextView tvLevel;
        ImageView ivVip;
        ImageView ivStar;
        TextView tvTotal;
        RelativeLayout layoutContent;
        SendRankViewHolder(View view) {
            super(view);
            tvPosition = view.findViewById(R.id.position_tv);
            ivHead = view.findViewById(R.id.head_iv);
            tvNick = view.findViewById(R.id.nick_tv);
            tvLevel = view.findViewById(R.id.level_tv);
            ivVip = view.findViewById(R.id.vip_iv);
            ivStar = view.findViewById(R.id.star_iv);
            tvTotal = view.findViewById(R.id.total_tv);
            layoutContent = view.findViewById(R.id.content_rl);
        }
    }
}
