/*
 * Lists system messages with a time, text and sender avatar, and turns a tap on a row's red-packet
 * area into a chat launch. The tap calls requestUserInfo with the message's callUserId, which
 * posts a signed request for that user's profile and, on success, hands the profile to
 * ChatLauncher. Data enters through setItems; binding and the network call share only the
 * activity, which supplies layout inflation, image loading and the chat launch context.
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

import app.chat.net.BaseResponseCallback;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZActorInfoBean;
import com.seltelor.lanveren.bean.SZChargeBean;
import com.seltelor.lanveren.bean.SZCoverUrlBean;
import com.seltelor.lanveren.bean.SZInfoRoomBean;
import com.seltelor.lanveren.bean.SZLabelBean;
import com.seltelor.lanveren.bean.SZSystemMessageBean;
import com.seltelor.lanveren.helper.ChatLauncher;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.lanveren.util.SignedParamsBuilder;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class SystemMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;

    private List<SZSystemMessageBean> items = new ArrayList<>();

    public SystemMessageAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * 获取用户信息
     */
    public final void requestUserInfo(final String userId) {
        // The request carries two ids: the logged-in user from SZAppManager as userId and the
        // profile being looked up as coverUserId. SignedParamsBuilder packs both into a single
        // form field named param.
        Map<String, String> params = new HashMap<>();
        params.put("userId", "" + SZAppManager.getInstance().getUserInfo().t_id);
        params.put("coverUserId", String.valueOf(userId));
        PostFormBuilder paramBuilder = OkHttpUtils.post();
        paramBuilder.url("https://prd.appserver.example/api/app/getUserData.html");
        paramBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        paramBuilder.build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean>>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean>> response, int id) {
                        // Only status 1 with a non-null body launches the chat; other statuses, a
                        // null response or an empty body are dropped with no message to the user.
                        if (response != null && response.m_istatus == 1) {
                            SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean> content =
                                    response.m_object;
                            if (content != null) {
                                // userId must be numeric text, since Integer.valueOf turns it into
                                // the int the launcher takes and throws NumberFormatException
                                // otherwise.
                                ChatLauncher.launchActorChat(activity, content, Integer.valueOf(userId));
                            }
                        }
                    }
                });
    }

    public void setItems(List<SZSystemMessageBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SZSystemMessageBean bean = items.get(position);
        MessageHolder messageHolder = (MessageHolder) holder;
        if (bean != null) {
            // Empty or null time and content are written as blank text so recycled rows do not
            // keep another message's values.
            String time = bean.t_create_time;
            if (!TextUtils.isEmpty(time)) {
                messageHolder.timeText.setText(time);
            } else {
                messageHolder.timeText.setText("");
            }

            String content = bean.t_message_content;
            if (!TextUtils.isEmpty(content)) {
                messageHolder.contentText.setText(content);
            } else {
                messageHolder.contentText.setText("");
            }

            String imgUrl = bean.t_handImg;
            imgUrl += " ";
            // The avatar URL goes straight from t_handImg to GlideImageLoader's default loader.
            GlideImageLoader.loadDefaultImage(activity, bean.t_handImg, messageHolder.photoView);

            // Each bind installs a new handler bound to this row's bean, so the tap asks for the
            // sender of the message now shown.
            messageHolder.redPacketLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestUserInfo(bean.callUserId);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_system_message_recycler_layout, parent, false);
        return new MessageHolder(view);
    }

    /**
     * Looks up the row's views once when the layout is inflated, so binding does not search the
     * view tree again.
     */
    class MessageHolder extends RecyclerView.ViewHolder {

        TextView timeText;
        TextView titleText;
        TextView contentText;
        ImageView photoView;
        RelativeLayout redPacketLayout;


        MessageHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.time_tv);
            titleText = (TextView) itemView.findViewById(R.id.title_tv);
            contentText = (TextView) itemView.findViewById(R.id.content_tv);
            photoView = (ImageView) itemView.findViewById(R.id.iv_photo);
            redPacketLayout = (RelativeLayout) itemView.findViewById(R.id.rl_hb);
        }
    }
}
