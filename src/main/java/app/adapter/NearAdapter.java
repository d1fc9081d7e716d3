/*
 * Shows nearby users with avatar, nickname, distance, online state, a sex and age badge, a level
 * icon and a signature, and routes taps to chat or profile screens. The activity supplies
 * inflation, resources and image loading, and is the context for each screen it starts. Online
 * state also enables or disables the video chat button. The row tap chooses between the user info
 * screen and an actor info screen by t_role. Every tap handler acts only when the bound bean's
 * t_id is positive.
 */
package app.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltelor.lanveren.activity.SZUserInfoActivity;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.bean.SZNearBean;
import com.seltelor.lanveren.helper.ChatHelper;
import com.seltelor.lanveren.helper.ChatLauncher;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.seltelor.lanveren.pause.PauseConfig;
import com.lanveren.util.DensityUtil;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public class NearAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SZNearBean> items = new ArrayList<>();
    private SZBaseActivity activity;

    public NearAdapter(SZBaseActivity activity) {
        this.activity = activity;
    }

    public void setItems(List<SZNearBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SZNearBean bean = items.get(position);
        NearViewHolder viewHolder = (NearViewHolder)holder;
        if(bean != null) {
            final String nickName = bean.t_nickName;
            // An empty nickname hides the label entirely instead of leaving it blank.
            if(!TextUtils.isEmpty(nickName)) {
                viewHolder.nickText.setText(nickName);
                viewHolder.nickText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.nickText.setVisibility(View.GONE);
            }
            String t_handImg = bean.t_handImg;
            if(!TextUtils.isEmpty(t_handImg)) {
                // The avatar is sized to 62dp converted to pixels for the current density and goes
                // through the blurring loader; an empty URL uses the default head image.
                int width = DensityUtil.dp2px(activity, 62);
                int height = DensityUtil.dp2px(activity,62);
                GlideImageLoader.loadImageWithSizeBlur(activity,t_handImg,viewHolder.headImage, width, height);
            } else {
                viewHolder.headImage.setImageResource(R.drawable.sz_default_head_img);
            }
            // The distance resource string is appended directly to the value's string form, with
            // no separator.
            String distance = bean.distance + activity.getResources().getString(R.string.distance_one);
            viewHolder.distanceText.setText(distance);
            // Captured as final for the row click handler, which branches on it.
            final int t_role = bean.t_role;
            // The verify mark is hidden for every row.
            viewHolder.verifyIcon.setVisibility(View.GONE);
            int t_onLine = bean.t_onLine;
            // Exactly one of the three status labels stays visible. Only state 0 shows the yellow
            // video button enabled. State 1 and any other value show the gray button disabled, so
            // its click handler cannot run.
            if(t_onLine == 0) { //可以视频
                viewHolder.onlineText.setVisibility(View.VISIBLE);
                viewHolder.offlineText.setVisibility(View.GONE);
                viewHolder.busyText.setVisibility(View.GONE);
                viewHolder.videoChatButton.setImageResource(R.drawable.sz_video_chat_yellow);
                viewHolder.videoChatButton.setEnabled(true);
            } else if(t_onLine == 1){//正在视频
                viewHolder.offlineText.setVisibility(View.GONE);
                viewHolder.busyText.setVisibility(View.VISIBLE);
                viewHolder.onlineText.setVisibility(View.GONE);
                viewHolder.videoChatButton.setImageResource(R.drawable.sz_video_chat_gray);
                viewHolder.videoChatButton.setEnabled(false);
            } else {//离线
                viewHolder.offlineText.setVisibility(View.VISIBLE);
                viewHolder.busyText.setVisibility(View.GONE);
                viewHolder.onlineText.setVisibility(View.GONE);
                viewHolder.videoChatButton.setImageResource(R.drawable.sz_video_chat_gray);
                viewHolder.videoChatButton.setEnabled(false);
            }
            int t_sex = bean.t_sex;
            // t_sex 0 picks the female icon on a pink badge; any other value picks the male icon
            // on a blue badge.
            if(t_sex == 0) {
                viewHolder.sexIcon.setImageResource(R.drawable.sz_female_white_new);
                viewHolder.sexAgeLayout.setBackgroundResource(R.drawable.sz_shape_pink_back);
            } else {
                viewHolder.sexIcon.setImageResource(R.drawable.sz_male_white_new);
                viewHolder.sexAgeLayout.setBackgroundResource(R.drawable.sz_shape_blue_back);
            }
            int t_age = bean.t_age;
            // An age of zero or below shows an empty age text.
            if(t_age > 0) {
                viewHolder.ageText.setText(String.valueOf(t_age));
            } else {
                viewHolder.ageText.setText("");
            }
            String levelIconUrl = bean.t_user_level_icon;
            // The level icon is loaded from t_user_level_icon for every row.
            GlideImageLoader.loadDefaultImage(activity,levelIconUrl,viewHolder.levelIcon);
            // The job label is hidden for every row.
            viewHolder.jobText.setVisibility(View.GONE);
            String t_autograph = bean.t_autograph;
            // An empty signature shows the lazy placeholder string instead.
            if(!TextUtils.isEmpty(t_autograph)) {
                viewHolder.signText.setText(t_autograph);
            } else {
                viewHolder.signText.setText(activity.getResources().getString(R.string.lazy));
            }
            // Runs only while the button is enabled, that is when t_onLine is 0; it hands the
            // whole bean to ChatLauncher.launchNearChat.
            viewHolder.videoChatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(bean.t_id > 0) {
                        ChatLauncher.launchNearChat(activity,bean);
                    }
                }
            });
            // The message button starts a text chat from the captured nickname and id.
            viewHolder.messageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int sweartId = bean.t_id;
                    if(sweartId > 0) {
                        ChatHelper.startChat(activity,nickName, sweartId);
                    }
                }
            });
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int sweartId = bean.t_id;
                    if(sweartId > 0) {
                        // Role 0 opens the user info screen. Any other role builds the actor info
                        // intent from PauseConfig and passes the id under the "actor_id" extra.
                        if(t_role == 0) {
                            SZUserInfoActivity.startUserActivity(activity,bean.t_id);
                        } else {
                            Intent intent = PauseConfig.createActorInfoIntent(activity);
                            intent.putExtra("actor_id", sweartId);
                            activity.startActivity(intent);
                        }
                    }
                }
            });
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView can add the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_distance_recycler_layout,parent,false);
        return new NearViewHolder(view);
    }

    /**
     * Holds the row's child views, looked up once when the layout is inflated.
     */
    class NearViewHolder extends RecyclerView.ViewHolder {

        private ImageView headImage;

        private ImageView levelIcon;

        private TextView distanceText;

        private ImageView messageButton;

        private ImageView videoChatButton;

        private TextView nickText;

        private TextView offlineText;

        private TextView onlineText;

        private TextView busyText;

        private ImageView verifyIcon;

        private ImageView sexIcon;

        private TextView ageText;

        private TextView jobText;

        private TextView signText;

        private LinearLayout sexAgeLayout;

        NearViewHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.head_iv);
            levelIcon = itemView.findViewById(R.id.iv_level);
            distanceText = itemView.findViewById(R.id.distance_tv);
            messageButton = itemView.findViewById(R.id.private_message_iv);
            videoChatButton = itemView.findViewById(R.id.video_chat_iv);
            nickText = itemView.findViewById(R.id.nick_tv);
            offlineText = itemView.findViewById(R.id.offline_tv);
            onlineText = itemView.findViewById(R.id.online_tv);
            busyText = itemView.findViewById(R.id.busy_tv);
            verifyIcon = itemView.findViewById(R.id.verify_iv);
            sexIcon = itemView.findViewById(R.id.sex_iv);
            ageText = itemView.findViewById(R.id.age_tv);
            jobText = itemView.findViewById(R.id.job_tv);
            signText = itemView.findViewById(R.id.sign_tv);
            sexAgeLayout = itemView.findViewById(R.id.sex_age_ll);
        }
    }

}
