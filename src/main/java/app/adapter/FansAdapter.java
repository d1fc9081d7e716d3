/*
 * Shows a list of fans with avatar, nickname, VIP mark, online state, gold tier and grade icon,
 * and routes taps on each row to chat or profile screens. The activity passed in is used for
 * inflation, resources and image loading, and as the context for every screen it starts. Each tap
 * handler captures the bound bean and acts only when its t_id is positive, so a tap on a row
 * without a positive id does nothing.
 */
package app.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltelor.lanveren.activity.SZUserInfoActivity;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.bean.SZFansBean;
import com.seltelor.lanveren.helper.ChatHelper;
import com.seltelor.lanveren.helper.ChatLauncher;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.lanveren.util.DensityUtil;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public class FansAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<SZFansBean> items = new ArrayList<>();

    private SZBaseActivity activity;

    public FansAdapter(SZBaseActivity activity) {
        this.activity = activity;
    }

    public void setItems(List<SZFansBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry skips all binding, so its row keeps the views and click handlers from the
        // holder's previous use.
        final SZFansBean bean = items.get(position);
        FansViewHolder viewHolder = (FansViewHolder)holder;
        if(bean != null) {
            // Captured as final so the text-chat click handler below can use it.
            final String nickName = bean.t_nickName;
            // The title shows the nickname, and an empty nickname clears it.
            if(!TextUtils.isEmpty(nickName)) {
                viewHolder.titleText.setText(nickName);
            } else {
                viewHolder.titleText.setText("");
            }
            String t_handImg = bean.t_handImg;
            // The avatar is requested at 60dp square, converted to pixels for the device density
            // (60dp is 120px at density 2.0), and goes through the blurring loader; an empty URL
            // falls back to the default head image.
            if(!TextUtils.isEmpty(t_handImg)) {
                int width = DensityUtil.dp2px(activity, 60);
                int height = DensityUtil.dp2px(activity,60);
                GlideImageLoader.loadImageWithSizeBlur(activity,t_handImg,viewHolder.headImage, width, height);
            } else {
                viewHolder.headImage.setImageResource(R.drawable.sz_default_head_img);
            }
            int t_is_vip = bean.t_is_vip;
            // The VIP mark is shown when t_is_vip is 0 and hidden for every other value.
            if(t_is_vip == 0) {
                viewHolder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.vipIcon.setVisibility(View.GONE);
            }
            int t_online = bean.t_Online;
            // Each of the three known states gives the indicator dot bounds equal to its minimum
            // size. setCompoundDrawables draws using bounds already on the drawable, unlike
            // setCompoundDrawablesWithIntrinsicBounds. Any other t_Online value leaves the online
            // label untouched.
            if(t_online == 0) { //可以视频
                Drawable drawable = activity.getResources().getDrawable(R.drawable.sz_shape_free_indicator);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.onlineText.setVisibility(View.VISIBLE);
                viewHolder.onlineText.setCompoundDrawables(drawable,null,null,null);
                viewHolder.onlineText.setText(activity.getString(R.string.free));
            } else if(t_online == 1){//正在视频
                Drawable drawable = activity.getResources().getDrawable(R.drawable.sz_shape_busy_indicator);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.onlineText.setVisibility(View.VISIBLE);
                viewHolder.onlineText.setCompoundDrawables(drawable,null,null,null);
                viewHolder.onlineText.setText(activity.getString(R.string.busy));
            } else if(t_online == 2) {//离线
                Drawable drawable = activity.getResources().getDrawable(R.drawable.sz_shape_offline_indicator);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.onlineText.setVisibility(View.VISIBLE);
                viewHolder.onlineText.setCompoundDrawables(drawable,null,null,null);
                viewHolder.onlineText.setText(activity.getString(R.string.offline));
            }
            // goldfiles values 1 to 5 map to the five level strings; any other value leaves
            // goldText unchanged.
            int goldfiles = bean.goldfiles;
            if(goldfiles == 1) {
                viewHolder.goldText.setText(activity.getString(R.string.level_one));
            } else if (goldfiles == 2) {
                viewHolder.goldText.setText(activity.getString(R.string.level_two));
            } else if (goldfiles == 3) {
                viewHolder.goldText.setText(activity.getString(R.string.level_three));
            } else if (goldfiles == 4) {
                viewHolder.goldText.setText(activity.getString(R.string.level_four));
            } else if (goldfiles == 5) {
                viewHolder.goldText.setText(activity.getString(R.string.level_five));
            }
            // grade 1, 2 and 3 pick the star, moon and sun backgrounds; other values keep the
            // previous background.
            int grade = bean.grade;
            if(grade == 1) {
                viewHolder.levelIcon.setBackgroundResource(R.drawable.sz_grade_star);
            } else if(grade == 2) {
                viewHolder.levelIcon.setBackgroundResource(R.drawable.sz_grade_moon);
            } else if(grade == 3) {
                viewHolder.levelIcon.setBackgroundResource(R.drawable.sz_grade_sun);
            }
            // The chat button hands the whole bean to ChatLauncher.launchFansChat, while the text
            // icon below starts a chat from only the nickname and id.
            viewHolder.chatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(bean.t_id > 0) {
                        ChatLauncher.launchFansChat(activity,bean);
                    }
                }
            });
            viewHolder.textIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int sweartId = bean.t_id;
                    if(sweartId > 0) {
                        ChatHelper.startChat(activity,nickName, sweartId);
                    }
                }
            });
            // Tapping the avatar opens the user info screen for this fan's id.
            viewHolder.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(bean.t_id > 0) {
                        SZUserInfoActivity.startUserActivity(activity,bean.t_id);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView can add the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_fans_recycler_layout,parent,false);
        return new FansViewHolder(view);
    }

    /**
     * Caches the row's child views once per inflated layout so binding avoids repeated
     * findViewById lookups.
     */
    class FansViewHolder extends RecyclerView.ViewHolder {

        ImageView headImage;

        TextView titleText;

        ImageView chatButton;

        ImageView vipIcon;

        ImageView levelIcon;

        ImageView textIcon;

        TextView goldText;

        TextView onlineText;

        FansViewHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.header_iv);
            titleText = itemView.findViewById(R.id.title_tv);
            chatButton = itemView.findViewById(R.id.chat_iv);
            vipIcon = itemView.findViewById(R.id.vip_iv);
            levelIcon = itemView.findViewById(R.id.level_iv);
            textIcon = itemView.findViewById(R.id.text_iv);
            goldText = itemView.findViewById(R.id.gold_tv);
            onlineText = itemView.findViewById(R.id.online_tv);
        }
    }

}
