/*
 * Shows a RecyclerView list of call records. Each row has a level icon, nickname, 50dp avatar,
 * creation time, a direction icon and a duration or missed-call line. setCallList swaps in the
 * list and refreshes. onCreateViewHolder inflates a row and caches its views in CallViewHolder.
 * onBindViewHolder styles the row from the record: whether the call was answered picks the
 * duration text and its colour, and callType picks the in or out icon. Tapping the avatar opens
 * either the user screen or an actor-info screen, depending on the record's role.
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

import com.seltelor.lanveren.activity.SZUserInfoActivity;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.bean.SZCallListBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.seltelor.lanveren.pause.PauseConfig;
import com.lanveren.util.DensityUtil;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

public class CallListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so no rows show before setCallList; setCallList replaces this reference and may
     * set it to null.
     */
    private List<SZCallListBean> callList = new ArrayList<>();

    private SZBaseActivity activity;

    public CallListAdapter(final SZBaseActivity activity) {
        this.activity = activity;
    }

    public void setCallList(final List<SZCallListBean> callList) {
        this.callList = callList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return callList != null ? callList.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final SZCallListBean callBean = callList.get(position);

        final CallViewHolder viewHolder = (CallViewHolder) holder;

        if (callBean != null) {

            // The level icon is loaded on every bind, whatever the other fields hold, so a
            // recycled row always gets the icon of its current record.
            GlideImageLoader.loadDefaultImage(activity, callBean.t_user_level_icon, viewHolder.levelIcon);

            //昵称
            if (!TextUtils.isEmpty(callBean.t_nickName)) {
                viewHolder.nameText.setText(callBean.t_nickName);
            } else {
                viewHolder.nameText.setText("");
            }

            //头像
            String t_handImg = callBean.t_handImg;
            if (!TextUtils.isEmpty(t_handImg)) {
                int width = DensityUtil.dp2px(activity, 50);
                int height = DensityUtil.dp2px(activity, 50);
                GlideImageLoader.loadImageWithSizeBlur(activity, t_handImg, viewHolder.headImage, width, height);
            } else {
                // Without an avatar URL, the default head image replaces whatever a recycled row
                // last showed.
                viewHolder.headImage.setImageResource(R.drawable.sz_default_head_img);
            }

            //时间
            if (!TextUtils.isEmpty(callBean.t_create_time)) {
                viewHolder.timeText.setText(callBean.t_create_time);
            } else {
                viewHolder.timeText.setText("");
            }

            String callType = callBean.callType;
            int t_call_time = callBean.t_call_time;

            // A positive t_call_time marks an answered call. Zero or less is shown as not
            // answered, with red text instead of gray.
            if (t_call_time > 0) {//接听

                //通话类型
                if (callType.equals("1")) {//呼出
                    viewHolder.callTypeIcon.setImageResource(R.drawable.sz_call_out);
                } else {//呼入
                    viewHolder.callTypeIcon.setImageResource(R.drawable.sz_call_in);
                }
                // The duration line joins the call_time string, the number and the minute string.
                // For example, t_call_time 5 gives the call_time text, then "5", then the minute
                // text.
                String text = activity.getResources().getString(R.string.call_time) + t_call_time + activity.getResources().getString(R.string.minute);
                viewHolder.durationText.setText(text);
                viewHolder.durationText.setTextColor(activity.getResources().getColor(R.color.gray_868686));
            } else {//未接听

                //通话类型
                if (callType.equals("1")) {//呼出
                    viewHolder.callTypeIcon.setImageResource(R.drawable.sz_call_out_fail);
                } else {//呼入
                    viewHolder.callTypeIcon.setImageResource(R.drawable.sz_call_in_fail);
                }
                viewHolder.durationText.setText(activity.getResources().getString(R.string.not_answer));
                viewHolder.durationText.setTextColor(activity.getResources().getColor(R.color.red_fe2947));
            }

            //点击查看用户或主播信息
            viewHolder.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A t_id of zero or less makes the tap do nothing. Role 0 opens the user
                    // screen. Any other role opens the actor screen, whose intent carries the id
                    // under "actor_id".
                    if (callBean.t_id > 0) {
                        if (callBean.t_role == 0) {
                            SZUserInfoActivity.startUserActivity(activity, callBean.t_id);
                        } else {
                            Intent intent = PauseConfig.createActorInfoIntent(activity);
                            intent.putExtra("actor_id", callBean.t_id);
                            activity.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_call_list_recycler_layout, parent, false);
        return new CallViewHolder(view);
    }

    /**
     * Looks up each row view once at creation, so binding only sets content and never searches the
     * layout again.
     */
    class CallViewHolder extends RecyclerView.ViewHolder {

        ImageView headImage;

        TextView nameText;

        TextView timeText;

        ImageView callTypeIcon;

        TextView durationText;

        ImageView levelIcon;

        CallViewHolder(View view) {
            super(view);
            headImage = (ImageView) view.findViewById(R.id.head_iv);
            nameText = (TextView) view.findViewById(R.id.name_tv);
            timeText = (TextView) view.findViewById(R.id.time_tv);
            callTypeIcon = (ImageView) view.findViewById(R.id.des_iv);
            durationText = (TextView) view.findViewById(R.id.des_tv);
            levelIcon = (ImageView) view.findViewById(R.id.iv_level);
        }

    }

}
