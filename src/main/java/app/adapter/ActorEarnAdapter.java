/*
 * Shows a list of actors, each row with a small blurred avatar, a nickname and a localized gold
 * total. Tapping a row opens the actor earnings detail screen for that actor. The list is replaced
 * as a whole through setActorList, which redraws every row. Rows are inflated once per holder, and
 * each bind fills the reused views again from the current entry.
 */
package app.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltelor.lanveren.activity.SZActorEarnDetailActivity;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.bean.SZCompanyBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.lanveren.util.DensityUtil;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public class ActorEarnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list so getItemCount is valid before any data arrives; setActorList later
     * swaps in the caller's own list object.
     */
    private List<SZCompanyBean> actorList = new ArrayList<SZCompanyBean>();
    private SZBaseActivity activity;

    public ActorEarnAdapter(SZBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the backing list and redraws every row; null is accepted and simply shows no rows,
     * because getItemCount returns 0 for it.
     */
    public void setActorList(List<SZCompanyBean> actorList) {
        this.actorList = actorList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return actorList != null ? actorList.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SZCompanyBean actor = actorList.get(position);
        ActorViewHolder actorViewHolder = (ActorViewHolder) holder;
        if (actor != null) {
            String headImg = actor.t_handImg;
            if (!TextUtils.isEmpty(headImg)) {
                // The avatar is requested at 51 dp square, converted to pixels for the current
                // screen, so the image is loaded at the view's size.
                int width = DensityUtil.dp2px(activity, 51f);
                int height = DensityUtil.dp2px(activity, 51f);
                GlideImageLoader.loadImageWithSizeBlur(activity, headImg, actorViewHolder.headerIcon, width, height);
            } else {
                // The fallback is set explicitly because holders are reused, so a row without an
                // avatar would otherwise keep the previous actor's image.
                actorViewHolder.headerIcon.setImageResource(R.drawable.sz_default_head_img);
            }
            String nickStr = actor.t_nickName;
            if (!TextUtils.isEmpty(nickStr)) {
                actorViewHolder.nickText.setText(nickStr);
            } else {
                // Cleared for the same reason as the avatar: a reused holder must not keep an
                // earlier nickname.
                actorViewHolder.nickText.setText("");
            }
            // The localized prefix is joined directly to totalGold with no separator, for example
            // the prefix followed by 120.
            String goldDes = activity.getResources().getString(R.string.earn_gold_des) + actor.totalGold;
            actorViewHolder.goldText.setText(goldDes);
            // A new listener is installed on every bind, capturing this row's actor, so a click
            // always opens the actor now shown.
            actorViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent actorIntent = new Intent(activity, SZActorEarnDetailActivity.class);
                    // The actor is identified by t_anchor_id, passed under the key "actor_id".
                    actorIntent.putExtra("actor_id", actor.t_anchor_id);
                    activity.startActivity(actorIntent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View actorView = LayoutInflater.from(activity).inflate(R.layout.sz_item_my_actor_recycler_layout, parent, false);
        return new ActorViewHolder(actorView);
    }

    /**
     * Looks up the four child views once when the holder is created, so binding does not search
     * the layout again.
     */
    class ActorViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        ImageView headerIcon;
        TextView nickText;
        TextView goldText;

        ActorViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content_ll);
            headerIcon = (ImageView) itemView.findViewById(R.id.header_iv);
            nickText = (TextView) itemView.findViewById(R.id.nick_tv);
            goldText = (TextView) itemView.findViewById(R.id.gold_tv);
        }
    }
}
