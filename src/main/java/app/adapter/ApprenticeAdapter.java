/*
 * Shows a list of SZTudiBean rows, each with a nickname, a creation time, a 40dp avatar, three
 * labelled amounts and a badge for role 1. setApprentices swaps in the whole list and redraws
 * every row, and getItemCount treats a null list as empty. onBindViewHolder fills the views cached
 * by ApprenticeHolder and sets a row click that opens SZActorInfoOneActivity with the row's t_id
 * as "actor_id".
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltelor.lanveren.activity.SZActorInfoOneActivity;
import com.seltelor.lanveren.bean.SZTudiBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.lanveren.util.DensityUtil;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public class ApprenticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Starts as an empty list so counting works before setApprentices is called; a list passed
     * later is kept by reference.
     */
    private List<SZTudiBean> apprentices = new ArrayList<>();

    public ApprenticeAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setApprentices(List<SZTudiBean> apprentices) {
        // Replaces the list and refreshes every row; null is accepted and shows no rows.
        this.apprentices = apprentices;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return apprentices != null ? apprentices.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_tudi_recycler_layout, parent, false);

        return new ApprenticeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry skips all binding, so the row keeps whatever its recycled holder last
        // showed.
        final SZTudiBean apprentice = apprentices.get(position);
        ApprenticeHolder viewHolder = (ApprenticeHolder) holder;
        if (null != apprentice) {
            String name = apprentice.t_nickName;
            if (!TextUtils.isEmpty(name)) {
                viewHolder.nameText.setText(name);
            } else {
                // Setting null explicitly clears text left over from an earlier binding of this
                // recycled holder.
                viewHolder.nameText.setText(null);
            }
            String timeStr = apprentice.t_create_time;
            if (!TextUtils.isEmpty(timeStr)) {
                viewHolder.timeText.setText(timeStr);
            } else {
                viewHolder.timeText.setText(null);
            }
            String headerImgUrl = apprentice.t_handImg;
            if (!TextUtils.isEmpty(headerImgUrl)) {
                // The avatar is requested at 40dp in each direction, converted to pixels for this
                // device.
                int width = DensityUtil.dp2px(activity, 40.0F);
                int height = DensityUtil.dp2px(activity, 40.0F);
                GlideImageLoader.loadImageWithSizeBlur(activity, headerImgUrl, viewHolder.headerImage, width, height);
            } else {
                // Without a URL, the default head image replaces any avatar from a previous
                // binding.
                viewHolder.headerImage.setImageResource(R.drawable.sz_default_head_img);
            }
            // Each amount line is a string resource prefix followed directly by the raw value,
            // e.g. the prefix then 120 when spreadMoney is 120.
            String contribute = activity.getString(R.string.earn_gold_des) + apprentice.spreadMoney;
            viewHolder.contributeText.setText(contribute);
            String total = activity.getString(R.string.total_charge) + apprentice.totalStorageGold;
            viewHolder.totalText.setText(total);
            String left = activity.getString(R.string.left_money) + apprentice.balance;
            viewHolder.leftText.setText(left);
            // verifyImage shows only for t_role 1; for any other role it is GONE, so it takes no
            // space.
            if (apprentice.t_role == 1) {
                viewHolder.verifyImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.verifyImage.setVisibility(View.GONE);
            }
            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int actorId = apprentice.t_id;
                    // An id of zero or less makes the click do nothing.
                    if (actorId > 0) {
                        Intent it = new Intent(activity, SZActorInfoOneActivity.class);
                        it.putExtra("actor_id", actorId);
                        activity.startActivity(it);
                    }
                }
            });
        }
    }

    /**
     * Looks up the row's child views once per inflation, so binding does not repeat findViewById.
     */
    class ApprenticeHolder extends RecyclerView.ViewHolder {

        ImageView headerImage;
        ImageView verifyImage;
        TextView nameText;
        TextView timeText;
        TextView totalText;
        TextView leftText;
        TextView contributeText;
        View contentLayout;

        ApprenticeHolder(View itemView) {
            super(itemView);

            headerImage = (ImageView) itemView.findViewById(R.id.header_iv);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            timeText = (TextView) itemView.findViewById(R.id.time_tv);
            verifyImage = (ImageView) itemView.findViewById(R.id.have_verify_iv);
            contentLayout = itemView.findViewById(R.id.content_ll);
            totalText = (TextView) itemView.findViewById(R.id.total_tv);
            leftText = (TextView) itemView.findViewById(R.id.left_tv);
            contributeText = (TextView) itemView.findViewById(R.id.contribute_tv);
        }
    }
}
