/*
 * Fills a grid of profile cards from SZGirlListBean rows: cover image, nickname, an online-state
 * tag, age, vocation and per-video price. setGirlList replaces the list and redraws every card.
 * Each card has two tap targets. The main content area picks its destination from t_is_public. The
 * info area opens SZActorInfoOneActivity with t_id as "actor_id". Age, vocation and price hide
 * their views when zero or empty.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltelor.lanveren.activity.SZActorInfoOneActivity;
import com.seltelor.lanveren.activity.SZActorPagerActivity;
import com.seltelor.lanveren.bean.SZGirlListBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public class HomeGirlListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<SZGirlListBean> girlList = new ArrayList<>();
    private Activity activity;

    public HomeGirlListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setGirlList(List<SZGirlListBean> girlList) {
        this.girlList = girlList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return girlList != null ? girlList.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SZGirlListBean girl = girlList.get(position);
        GirlListViewHolder viewHolder = (GirlListViewHolder) holder;
        if(girl != null){
            viewHolder.nameText.setText(girl.t_nickName);
            // 0: free, 1: busy, 2: offline
            int online = girl.t_state;
            // Each state builds a left compound drawable. setBounds is required because
            // setCompoundDrawables, unlike setCompoundDrawablesWithIntrinsicBounds, draws nothing
            // for a drawable without bounds. The bounds are taken from the drawable's minimum
            // width and height.
            Drawable drawable;
            if(online == 0){
                drawable = activity.getResources().getDrawable(R.drawable.sz_shape_free_indicator);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.statusText.setVisibility(View.VISIBLE);
                viewHolder.statusText.setCompoundDrawables(drawable, null, null, null);
                viewHolder.statusText.setText(activity.getString(R.string.free));
                viewHolder.statusText.setTextColor(activity.getResources().getColor(R.color.white));
            }else if(online == 1){
                drawable = activity.getResources().getDrawable(R.drawable.sz_shape_busy_indicator);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.statusText.setVisibility(View.VISIBLE);
                viewHolder.statusText.setCompoundDrawables(drawable, null, null, null);
                viewHolder.statusText.setText(activity.getString(R.string.busy));
                viewHolder.statusText.setTextColor(activity.getResources().getColor(R.color.white));
            }else if(online == 2){
                // The offline state also switches the text to gray, while free and busy use white.
                drawable = activity.getResources().getDrawable(R.drawable.sz_shape_offline_indicator);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.statusText.setVisibility(View.VISIBLE);
                viewHolder.statusText.setCompoundDrawables(drawable, null, null, null);
                viewHolder.statusText.setText(activity.getString(R.string.offline));
                viewHolder.statusText.setTextColor(activity.getResources().getColor(R.color.gray_bcbcbc));
            }

            // An age of 0 or less counts as unknown and hides the age view.
            if(girl.t_age > 0){
                viewHolder.ageText.setVisibility(View.VISIBLE);
                viewHolder.ageText.setText(String.valueOf(girl.t_age));
            }else{
                viewHolder.ageText.setVisibility(View.GONE);
            }

            // The job view is hidden for a null or empty vocation, so a recycled card does not
            // show the previous profile's job.
            if(!TextUtils.isEmpty(girl.t_vocation)){
                viewHolder.jobText.setVisibility(View.VISIBLE);
                viewHolder.jobText.setText(girl.t_vocation);
            }else{
                viewHolder.jobText.setVisibility(View.GONE);
            }

            String url = girl.t_cover_img;
            // An empty cover URL loads nothing, so the image is cleared for a recycled cell.
            if(!TextUtils.isEmpty(url)) {
                GlideImageLoader.loadImageRounded(activity, url, viewHolder.headImage);
            }else{
                viewHolder.headImage.setImageDrawable(null);
            }

            // price is a double, so concatenation prints it in Java's double form: a value of 30
            // appears as "30.0" followed by the price suffix string.
            double price = girl.t_video_gold;
            if(price > 0){
                String priceStr = price + activity.getResources().getString(R.string.price);
                viewHolder.priceText.setText(priceStr);
                viewHolder.priceText.setVisibility(View.VISIBLE);
            }else{
                viewHolder.priceText.setVisibility(View.GONE);
            }

            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A t_is_public of 0 opens the single info screen with actor_id. Any other
                    // value hands the id to SZActorPagerActivity.start.
                    if(girl.t_is_public == 0){
                        Intent intent = new Intent(activity, SZActorInfoOneActivity.class);
                        intent.putExtra("actor_id", girl.t_id);
                        activity.startActivity(intent);
                    }else{
                        SZActorPagerActivity.start(activity, girl.t_id);
                    }
                }
            });

            // Unlike the content area, this tap target does not check t_is_public.
            viewHolder.infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, SZActorInfoOneActivity.class);
                    intent.putExtra("actor_id", girl.t_id);
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_girl_recycler_grid_layout, parent, false);
        return new GirlListViewHolder(view);
    }

    class GirlListViewHolder extends RecyclerView.ViewHolder{

        ImageView headImage;
        TextView nameText, priceText, statusText, ageText, jobText;
        /**
         * Kept as plain View because these layouts only receive click listeners.
         */
        View contentLayout, infoLayout;

        GirlListViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.head_iv);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            priceText = (TextView) itemView.findViewById(R.id.price_tv);
            statusText = (TextView) itemView.findViewById(R.id.status_tv);
            contentLayout = (View) itemView.findViewById(R.id.content_ll);
            ageText = (TextView) itemView.findViewById(R.id.age_tv);
            jobText = (TextView) itemView.findViewById(R.id.job_tv);
            infoLayout = (View) itemView.findViewById(R.id.info_ll);
        }
    }

}
