/*
 * Lists users with avatar, nickname, level, online state and a follow toggle, and opens a user's
 * profile screen when a row is tapped. setItems supplies the list together with followMode, which
 * decides whether the toggle icon is drawn and whether tapping it does anything. A toggle tap
 * swaps the icon at once and then posts a signed form request that adds or removes the current
 * user's follow. The bean's isFollow flips only when the response has status 1 and a message
 * containing the success_str text. Otherwise a system_error toast is shown and the icon keeps the
 * swapped image until the row is bound again.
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

import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.FollowFriendsListBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.seltelor.lanveren.pause.PauseConfig;
import com.lanveren.util.DensityUtil;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.xbywyltjy.ag.R;

import app.chat.net.BaseResponseCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import okhttp3.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * setItems replaces this by reference and a null list counts as empty; follow and unfollow
     * index into it by position.
     */
    private List<FollowFriendsListBean> items = new ArrayList<>();
    /**
     * In modes 1, 2 and 3 a row shows follow_quxiao while isFollow is 0 (followed) and
     * follow_guanzhu otherwise. Any other value leaves the icon untouched, and taps then do nothing.
     */
    int followMode;

    public FollowListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Removes the current user's follow of actorId. The user id and the target are packed into one
     * signed "param" form field by SignedParamsBuilder.
     */
    private void unfollow(int actorId, final int position) {
        final FollowFriendsListBean target = items.get(position);
        Map<String, String> param = new HashMap<>();
        // The current user's t_id is read from SZAppManager each time a request is built.
        param.put("userId", "" + SZAppManager.getInstance().getUserInfo().t_id);
        param.put("coverFollow", String.valueOf(actorId));
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("https://app.example/api/app/delFollow.html");
        builder.addParams("param", SignedParamsBuilder.buildSignedParams(param));
        builder.build().execute(new BaseResponseCallback<SZBaseResponse>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastUtil.showToastResIn(activity, R.string.system_error);
            }

            @Override
            public void onResponse(SZBaseResponse response, int id) {
                // A null response or any status other than 1 is treated as a failure.
                if (response == null || response.m_istatus != 1) {
                    ToastUtil.showToastResIn(activity, R.string.system_error);
                } else {
                    String msg = response.m_strMessage;
                    // Status 1 alone changes nothing: the message must also contain the localized
                    // success_str text, or no toast is shown and isFollow stays as it was.
                    if (!TextUtils.isEmpty(msg) && msg.contains(activity.getResources().getString(R.string.success_str))) {
                        ToastUtil.showToastTextIn(activity, msg);
                        // Sets isFollow to 1, so in modes 1 and 2 the next tap calls follow. This
                        // updates the item taken when the request was made, even if setItems
                        // replaced the list in the meantime.
                        target.isFollow = 1;
                    }
                }
            }
        });
    }

    /**
     * Works like unfollow but adds a follow: the target goes in coverFollowUserId, not
     * coverFollow, and success sets isFollow to 0.
     */
    private void follow(int actorId, final int position) {
        final FollowFriendsListBean target = items.get(position);
        Map<String, String> param = new HashMap<>();
        param.put("userId", "" + SZAppManager.getInstance().getUserInfo().t_id);
        param.put("coverFollowUserId", String.valueOf(actorId));
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("https://app.example/api/app/saveFollow.html");
        builder.addParams("param", SignedParamsBuilder.buildSignedParams(param));
        builder.build().execute(new BaseResponseCallback<SZBaseResponse>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastUtil.showToastResIn(activity, R.string.system_error);
            }

            @Override
            public void onResponse(SZBaseResponse response, int id) {
                if (response == null || response.m_istatus != 1) {
                    ToastUtil.showToastResIn(activity, R.string.system_error);
                } else {
                    String msg = response.m_strMessage;
                    if (!TextUtils.isEmpty(msg) && msg.contains(activity.getResources().getString(R.string.success_str))) {
                        ToastUtil.showToastTextIn(activity, msg);
                        target.isFollow = 0;
                    }
                }
            }
        });
    }

    /**
     * The mode is stored with the list, so one mode applies to every row, and changing it redraws
     * all rows.
     */
    public void setItems(List<FollowFriendsListBean> items, int followMode) {
        this.items = items;
        this.followMode = followMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final FollowFriendsListBean item = items.get(position);
        final FollowViewHolder viewHolder = (FollowViewHolder) holder;
        if (item != null) {
            // An empty nickname clears the text from the item this holder showed before.
            if (!TextUtils.isEmpty(item.t_nickName))
                viewHolder.nameText.setText(item.t_nickName);
            else
                viewHolder.nameText.setText("");
            viewHolder.levelText.setText(item.t_user_level);
            GlideImageLoader.loadDefaultImage(activity, item.t_user_level_icon,
                    viewHolder.levelIcon);
            // The avatar is requested at 61dp in pixels; at a density of 2 that is 122 by 122.
            int width = DensityUtil.dp2px(activity, 61.0F);
            int height = DensityUtil.dp2px(activity, 61.0F);
            // With no avatar URL the default head drawable is set, so a reused holder does not
            // keep showing another user's picture.
            if (!TextUtils.isEmpty(item.t_handImg))
                GlideImageLoader.loadImageWithSizeBlur(activity, item.t_handImg,
                        viewHolder.headIcon, width, height);
            else
                viewHolder.headIcon.setImageResource(R.drawable.sz_default_head_img);
            //用户关注状态
            if (followMode == 1 || followMode == 2 || followMode == 3) {
                viewHolder.followIcon.setBackgroundResource(item.isFollow == 0 ? R.mipmap.follow_quxiao : R.mipmap.follow_guanzhu);
            }
            viewHolder.followIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isFollow 0 (followed) unfollows and any other value follows, in every mode
                    if (followMode == 1 || followMode == 2) {
                        if (item.isFollow == 0) {
                            // The icon is swapped before the request finishes, showing the
                            // expected new state.
                            viewHolder.followIcon.setBackgroundResource(R.mipmap.follow_guanzhu);
                            unfollow(item.t_id, position);
                        } else {
                            viewHolder.followIcon.setBackgroundResource(R.mipmap.follow_quxiao);
                            follow(item.t_id, position);
                        }
                    } else if (followMode == 3) {
                        if (item.isFollow != 0) {
                            viewHolder.followIcon.setBackgroundResource(R.mipmap.follow_quxiao);
                            follow(item.t_id, position);
                        } else {
                            viewHolder.followIcon.setBackgroundResource(R.mipmap.follow_guanzhu);
                            unfollow(item.t_id, position);
                        }
                    }}
            });
            // A t_onLine of 0 shows the online text, 1 the busy text and 2 the offline text; any
            // other value hides all three.
            if (item.t_onLine == 0) {
                viewHolder.onlineText.setVisibility(View.VISIBLE);
                viewHolder.offlineText.setVisibility(View.GONE);
                viewHolder.busyText.setVisibility(View.GONE);
            } else if (item.t_onLine == 1) {
                viewHolder.busyText.setVisibility(View.VISIBLE);
                viewHolder.onlineText.setVisibility(View.GONE);
                viewHolder.offlineText.setVisibility(View.GONE);
            } else if (item.t_onLine == 2) {
                viewHolder.offlineText.setVisibility(View.VISIBLE);
                viewHolder.busyText.setVisibility(View.GONE);
                viewHolder.onlineText.setVisibility(View.GONE);
            } else {
                viewHolder.offlineText.setVisibility(View.GONE);
                viewHolder.busyText.setVisibility(View.GONE);
                viewHolder.onlineText.setVisibility(View.GONE);
            }

            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped user's t_id goes to the intent from PauseConfig under the
                    // "actor_id" extra.
                    Intent intent = PauseConfig.createActorInfoIntent(activity);
                    intent.putExtra("actor_id", item.t_id);
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.sz_item_focus_recycler_layout, parent, false);
        return new FollowViewHolder(itemView);
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    class FollowViewHolder extends RecyclerView.ViewHolder {
        View rootLayout;
        ImageView headIcon;
        TextView nameText;
        ImageView followIcon;
        TextView onlineText;
        TextView offlineText;
        TextView busyText;
        ImageView levelIcon;
        TextView levelText;

        FollowViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.content_rl);
            headIcon = (ImageView) itemView.findViewById(R.id.head_iv);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            followIcon = (ImageView) itemView.findViewById(R.id.follow_iv);
            offlineText = (TextView) itemView.findViewById(R.id.offline_tv);
            onlineText = (TextView) itemView.findViewById(R.id.online_tv);
            busyText = (TextView) itemView.findViewById(R.id.busy_tv);
            levelIcon = (ImageView) itemView.findViewById(R.id.iv_level);
            levelText = (TextView) itemView.findViewById(R.id.tv_level);
        }
    }
}
