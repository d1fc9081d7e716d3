/*
 * Shows a ranking list in which each row carries its place, avatar, nickname, grade badge and a
 * prefixed total. The place is taken from the adapter position (position 0 is first), so the list
 * handed to setRankList has to be in rank order already. The first three places use medal images
 * and every later place uses a number. The list is replaced as a whole, and each bind refills the
 * reused holder views.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltelor.lanveren.bean.SZCloseBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.lanveren.util.DensityUtil;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public class CloseRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so getItemCount works before data is set; setRankList replaces this reference
     * with the caller's list.
     */
    private List<SZCloseBean> rankList = new ArrayList<SZCloseBean>();
    private Activity activity;

    public CloseRankAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Swaps the whole list and redraws all rows; null shows an empty list, because getItemCount
     * then returns 0.
     */
    public void setRankList(List<SZCloseBean> rankList) {
        this.rankList = rankList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rankList != null ? rankList.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SZCloseBean bean = rankList.get(position);
        RankViewHolder rankHolder = (RankViewHolder) holder;
        if (bean != null) {
            // the first three places show a medal icon, the rest a number
            if (position == 0) {
                // Each branch sets both the icon's and the number's visibility, because a reused
                // holder may last have shown the other kind of place.
                rankHolder.rankIcon.setVisibility(View.VISIBLE);
                rankHolder.rankText.setVisibility(View.GONE);
                rankHolder.rankIcon.setBackgroundResource(R.drawable.sz_close_rank_first);
            } else if (position == 1) {
                rankHolder.rankIcon.setVisibility(View.VISIBLE);
                rankHolder.rankText.setVisibility(View.GONE);
                rankHolder.rankIcon.setBackgroundResource(R.drawable.sz_close_rank_second);
            } else if (position == 2) {
                rankHolder.rankIcon.setVisibility(View.VISIBLE);
                rankHolder.rankText.setVisibility(View.GONE);
                rankHolder.rankIcon.setBackgroundResource(R.drawable.sz_close_rank_third);
            } else {
                rankHolder.rankIcon.setVisibility(View.GONE);
                rankHolder.rankText.setVisibility(View.VISIBLE);
                // Places are 1-based, so position 3 shows "4" and position 9 shows "10".
                rankHolder.rankText.setText(String.valueOf(position + 1));
            }
            String headImgUrl = bean.t_handImg;
            if (!TextUtils.isEmpty(headImgUrl)) {
                // The avatar is loaded at 40 dp square, converted to pixels for the screen.
                int width = DensityUtil.dp2px(activity, 40f);
                int height = DensityUtil.dp2px(activity, 40f);
                GlideImageLoader.loadImageWithSizeBlur(activity, headImgUrl, rankHolder.headIcon, width, height);
            } else {
                // The default image is set explicitly so a recycled row does not keep an earlier
                // avatar.
                rankHolder.headIcon.setImageResource(R.drawable.sz_default_head_img);
            }
            String nickStr = bean.t_nickName;
            if (!TextUtils.isEmpty(nickStr)) {
                rankHolder.nickText.setText(nickStr);
            } else {
                // Cleared rather than skipped, so a reused row cannot show a previous nickname.
                rankHolder.nickText.setText("");
            }
            // Only grades 1 to 5 set a badge; any other value leaves levelIcon showing whatever it
            // had before.
            int gradeInt = bean.grade;
            if (gradeInt == 1) {
                rankHolder.levelIcon.setBackgroundResource(R.drawable.sz_gold_one);
            } else if (gradeInt == 2) {
                rankHolder.levelIcon.setBackgroundResource(R.drawable.sz_gold_two);
            } else if (gradeInt == 3) {
                rankHolder.levelIcon.setBackgroundResource(R.drawable.sz_gold_three);
            } else if (gradeInt == 4) {
                rankHolder.levelIcon.setBackgroundResource(R.drawable.sz_gold_four);
            } else if (gradeInt == 5) {
                rankHolder.levelIcon.setBackgroundResource(R.drawable.sz_gold_five);
            }
            // Only a positive total is shown: 25 becomes the localized prefix followed by 25,
            // while 0 or a negative value blanks the text.
            if (bean.totalGold > 0) {
                String describe = activity.getResources().getString(R.string.close_des) + bean.totalGold;
                rankHolder.closeText.setText(describe);
            } else {
                rankHolder.closeText.setText("");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rankView = LayoutInflater.from(activity).inflate(R.layout.sz_item_close_rank_recycler_layout, parent, false);
        return new RankViewHolder(rankView);
    }

    /**
     * Caches the six child views of a rank row once per holder.
     */
    class RankViewHolder extends RecyclerView.ViewHolder {
        private ImageView rankIcon;
        private TextView rankText;
        private ImageView headIcon;
        private TextView nickText;
        private ImageView levelIcon;
        private TextView closeText;

        RankViewHolder(View itemView) {
            super(itemView);
            rankIcon = (ImageView) itemView.findViewById(R.id.rank_iv);
            rankText = (TextView) itemView.findViewById(R.id.rank_tv);
            headIcon = (ImageView) itemView.findViewById(R.id.head_iv);
            nickText = (TextView) itemView.findViewById(R.id.nick_tv);
            levelIcon = (ImageView) itemView.findViewById(R.id.level_iv);
            closeText = (TextView) itemView.findViewById(R.id.close_tv);
        }
    }
}
