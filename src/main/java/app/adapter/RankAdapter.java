/*
 * Shows a ranking of SZCloseBean users with rank number, avatar, nickname, gender mark, level
 * badge and gold total. setItems replaces the list, onCreateViewHolder inflates each row, and
 * onBindViewHolder styles the rank by position and sets the level views from t_user_level. Tapping
 * a row's intimacy area opens IntimacyLevelActivity for that user, but only when the user id given
 * at construction matches the logged-in user.
 */
package app.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltelor.lanveren.activity.IntimacyLevelActivity;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.bean.SZCloseBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.lanveren.util.DensityUtil;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SZCloseBean> items = new ArrayList<>();
    private SZBaseActivity activity;
    /**
     * Id of the user whose ranking is shown; on each tap it is compared with
     * activity.getLoginUserId(), so it must not be null.
     */
    private String userId;

    public RankAdapter(SZBaseActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    public void setItems(List<SZCloseBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Declared final so the click handler below can read t_id.
        final SZCloseBean item = items.get(position);
        RankViewHolder viewHolder = (RankViewHolder) holder;

        if (item != null) {
            String name = item.t_nickName;
            if (!TextUtils.isEmpty(name)) {
                viewHolder.nameView.setText(name);
            } else {
                viewHolder.nameView.setText("");
            }
            if (item.t_gender == 0) {
                viewHolder.levelView.setVisibility(View.GONE);
            } else {
                viewHolder.levelView.setVisibility(View.VISIBLE);
                viewHolder.levelView.setText(item.t_user_level);
            }

            // A level above 0 shows levelIconView and the level text and hides the default icon; 0
            // or below does the reverse. Both branches load t_user_level_icon, only into a
            // different ImageView.
            if (Integer.valueOf(item.t_user_level) > 0) {
                viewHolder.levelIconView.setVisibility(View.VISIBLE);
                viewHolder.defaultLevelIconView.setVisibility(View.GONE);
                viewHolder.levelView.setVisibility(View.VISIBLE);
                GlideImageLoader.loadDefaultImage(activity, item.t_user_level_icon, viewHolder.levelIconView);
            } else {
                viewHolder.levelIconView.setVisibility(View.GONE);
                viewHolder.defaultLevelIconView.setVisibility(View.VISIBLE);
                viewHolder.levelView.setVisibility(View.GONE);
                GlideImageLoader.loadDefaultImage(activity, item.t_user_level_icon, viewHolder.defaultLevelIconView);
            }

            String imgUrl = item.t_handImg;
            // The avatar loads blurred at 50dp square in pixels; without a URL the default head
            // drawable replaces the recycled image.
            if (!TextUtils.isEmpty(imgUrl)) {
                int width = DensityUtil.dp2px(activity, 50.0F);
                int height = DensityUtil.dp2px(activity, 50.0F);
                GlideImageLoader.loadImageWithSizeBlur(activity, imgUrl, viewHolder.headView, width, height);
            } else {
                viewHolder.headView.setImageResource(R.drawable.sz_default_head_img);
            }

            if (item.t_gender == 0) {//性别（0女，1男）
                viewHolder.sexView.setBackgroundResource(R.mipmap.gender_woman);
            } else {
                viewHolder.sexView.setBackgroundResource(R.mipmap.gender_man);
            }
            // The top three positions get their own colour and larger text, 36, 32 and 28 sp,
            // while every later row drops to black at 20 sp; each branch sets both values, so a
            // recycled row never keeps a top-three style.
            switch (position){
                case 0:
                    viewHolder.rankView.setTextColor(activity.getResources().getColor(R.color.one));
                    viewHolder.rankView.setTextSize(36);
                    break;
                case 1:
                    viewHolder.rankView.setTextColor(activity.getResources().getColor(R.color.two));
                    viewHolder.rankView.setTextSize(32);
                    break;
                case 2:
                    viewHolder.rankView.setTextColor(activity.getResources().getColor(R.color.three));
                    viewHolder.rankView.setTextSize(28);
                    break;
                    default:
                        viewHolder.rankView.setTextColor(activity.getResources().getColor(R.color.black));
                        viewHolder.rankView.setTextSize(20);
            }
            // Rank text is the zero-based position plus one, so position 0 reads "1"; the rank
            // follows list order, not a field of the bean.
            viewHolder.rankView.setText(""+(position+1));
            viewHolder.goldView.setText(""+item.totalGold);
            // Taps while viewing another user's ranking do nothing; on the logged-in user's own
            // ranking they open IntimacyLevelActivity with actor_id set to this entry's t_id as
            // text, e.g. t_id 1024 gives "1024".
            viewHolder.intimacyLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String ids = userId + "===" + activity.getLoginUserId();
                    if (userId.equals(activity.getLoginUserId())){
                        Intent intent = new Intent(activity, IntimacyLevelActivity.class);
                        intent.putExtra("actor_id",item.t_id+"");
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_rank_list_recycler_layout, parent, false);
        return new RankViewHolder(view);
    }

    /**
     * Caches the nine row views; after binding, only one of levelIconView and defaultLevelIconView
     * is visible.
     */
    class RankViewHolder extends RecyclerView.ViewHolder {
        ImageView headView;
        TextView nameView;
        TextView goldView;
        TextView rankView;
        ImageView sexView;
        TextView levelView;
        ImageView levelIconView;
        ImageView defaultLevelIconView;
        RelativeLayout intimacyLayout;

        RankViewHolder(View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.head_iv);
            nameView = itemView.findViewById(R.id.name_tv);
            goldView = itemView.findViewById(R.id.time_tv);
            rankView = itemView.findViewById(R.id.tv_num);
            sexView = itemView.findViewById(R.id.iv_sex);
            levelView = itemView.findViewById(R.id.tv_level);
            levelIconView = itemView.findViewById(R.id.iv_level);
            defaultLevelIconView = itemView.findViewById(R.id.iv_levels);
            intimacyLayout = itemView.findViewById(R.id.rl_intimacy);
        }
    }
}
