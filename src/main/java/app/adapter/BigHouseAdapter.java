/*
 * Drives a room feed whose first row is a clickable banner and whose other rows are room cards,
 * and runs a repeating banner cross-fade. The fade is paced by AnimHandler: each
 * playBannerTransition posts message 19 three seconds ahead, and handling that message calls
 * playBannerTransition again, so a single bind starts a loop that stopBannerAnimation ends. Clicks
 * lead to network calls. The banner asks the server for a speed-dating room when the user role is
 * 1. A room card checks the open-room status before it opens the room, a VIP dialog or the
 * gold-shortage flow.
 */
package app.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.net.BaseResponseCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.seltelor.lanveren.activity.SZBigHouseActivity;
import com.seltelor.lanveren.activity.SZQuickVideoChatActivity;
import com.seltelor.lanveren.activity.SZUserViewQuickActivity;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZBigRoomListBean;
import com.seltelor.lanveren.dialog.AutoCallFailDialog;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.seltelor.lanveren.helper.GoldNotEnoughLauncher;
import com.lanveren.util.SignedParamsBuilder;
import com.xbywyltjy.ag.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Feed of rooms. Position 0 is the banner row (view type 0), position n the room n - 1 (type 1).
 */
public class BigHouseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private SZBaseActivity activity;
    private List<SZBigRoomListBean> rooms = new ArrayList<>();
    /**
     * Set when the banner row is created and read by playBannerTransition, which does nothing
     * until a banner holder exists.
     */
    private BannerHolder bannerHolder;
    /**
     * Holds the adapter only weakly, so pending banner messages do not keep it reachable.
     */
    private AnimHandler handler = new AnimHandler(this);
    /**
     * Index in the banner image array of the drawable now showing; the next fade uses it as its
     * starting layer.
     */
    private int currentImageIndex;

    public BigHouseAdapter(SZBaseActivity activity) {
        this.activity = activity;
    }

    public void setRooms(List<SZBigRoomListBean> rooms) {
        this.rooms = rooms;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the banner row, so an empty or null room list still yields one row.
        return (rooms != null ? rooms.size() : 0) + 1;
    }

    public void stopBannerAnimation() {
        if (null != handler) {
            // Clears every pending message, which ends the banner loop until something restarts
            // it.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void startBannerAnimation() {
        if (null != handler) {
            // Clearing first leaves only one pending tick, so repeated calls do not stack parallel
            // loops; the first fade comes 3000 ms later.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(19, 3000L);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View banner = LayoutInflater.from(activity).inflate(R.layout.sz_item_big_house_banner_layout, parent, false);
            // Keeps the banner holder so the timer-driven fade can reach its image outside of
            // binding.
            return bannerHolder = new BannerHolder(banner);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_big_house_recycler_layout, parent, false);

        return new RoomHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Row 0 has no room; row n maps to rooms index n - 1, e.g. row 3 shows rooms.get(2).
        final SZBigRoomListBean room = position == 0 ? null : rooms.get(position - 1);
        if (holder instanceof BannerHolder) {
            BannerHolder viewHolder = (BannerHolder) holder;
            viewHolder.bannerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != activity) {
                        // Role 1 users get a speed-dating room from the server; every other role
                        // goes straight to SZUserViewQuickActivity.
                        if (activity.getUserRole() == 1) {
                            requestSpeedDatingRoom();
                        } else {
                            Intent it = new Intent(activity, SZUserViewQuickActivity.class);
                            activity.startActivity(it);
                        }
                    }
                }
            });
            // Each bind of the banner runs a fade at once and resets its 3-second timer.
            playBannerTransition();
        } else {
            RoomHolder viewHolder = (RoomHolder) holder;
            if (null != room) {
                viewHolder.nickText.setText(room.t_nickName);
                String coverImg = room.t_cover_img;
                if (!TextUtils.isEmpty(coverImg)) {
                    GlideImageLoader.loadImageRounded(activity, coverImg, viewHolder.coverImage);
                }
                GlideImageLoader.loadHeadImage(activity, room.t_handImg, viewHolder.handImage);
                int viewerCount = room.viewerCount;
                if (viewerCount > 0) {
                    // The count shows as plain digits only when it is positive; zero or less shows
                    // empty text.
                    viewHolder.viewerCountText.setText(viewerCount + "");
                } else {
                    viewHolder.viewerCountText.setText("");
                }
                // statusText appears for any t_is_debut other than 0.
                if (room.t_is_debut == 0) {
                    viewHolder.statusText.setVisibility(View.GONE);
                } else {
                    viewHolder.statusText.setVisibility(View.VISIBLE);
                }
                viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both ids must be positive before the server check is sent.
                        if (room.t_user_id > 0 && room.t_room_id > 0) {
                            checkAndEnterRoom(room);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    class RoomHolder extends RecyclerView.ViewHolder {

        FrameLayout contentLayout;
        ImageView coverImage;
        TextView nickText;
        TextView viewerCountText;
        TextView statusText;
        ImageView handImage;

        RoomHolder(View itemView) {
            super(itemView);

            coverImage = (ImageView) itemView.findViewById(R.id.content_iv);
            nickText = (TextView) itemView.findViewById(R.id.nick_tv);
            viewerCountText = (TextView) itemView.findViewById(R.id.number_tv);
            contentLayout = (FrameLayout) itemView.findViewById(R.id.content_fl);
            statusText = (TextView) itemView.findViewById(R.id.status_tv);
            handImage = (ImageView) itemView.findViewById(R.id.iv_img);
        }
    }

    class BannerHolder extends RecyclerView.ViewHolder {

        FrameLayout bannerLayout;
        ImageView bannerImage;

        protected BannerHolder(View itemView) {
            super(itemView);

            bannerLayout = (FrameLayout) itemView.findViewById(R.id.banner_fl);
            bannerImage = (ImageView) itemView.findViewById(R.id.banner_iv);
        }
    }

    private void playBannerTransition() {
        // Does nothing until the banner has been created.
        if (null != bannerHolder && null != handler) {
            int[] images = new int[]{R.drawable.sz_xby_actor_pager_chat};
            // images holds one drawable and nextInt(1) always returns 0, so both fade layers come
            // from the same resource.
            int next = new Random().nextInt(1);
            Drawable[] drawableArray = new Drawable[]{activity.getResources().getDrawable(images[currentImageIndex]), activity.getResources().getDrawable(images[next])};
            TransitionDrawable animDrawable = new TransitionDrawable(drawableArray);
            bannerHolder.bannerImage.setImageDrawable(animDrawable);
            // Cross-fades from the first layer to the second over 230 ms.
            animDrawable.startTransition(230);
            currentImageIndex = next;
            // Re-arms the 3000 ms tick that calls back into this method, which keeps the loop
            // going.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(19, 3000L);
        }
    }

    /**
     * 请求一个快速约的房间id，有就进入这个房间
     */
    private void requestSpeedDatingRoom() {
        // The only parameter is the logged-in user id, wrapped by SignedParamsBuilder into the
        // single form field "param".
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userId", activity.getLoginUserId());
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("https://prd.videochat.example/api/app/getSpeedDatingRoom.html");
        builder.addParams("param", SignedParamsBuilder.buildSignedParams(paramsMap));
        builder.build().execute(new BaseResponseCallback<SZBaseResponse<Integer>>() {
            @Override
            public void onResponse(SZBaseResponse<Integer> response, int requestId) {
                // Only status 1 with a positive room id opens SZQuickVideoChatActivity with
                // from_type 1; any other reply does nothing.
                if (null != response && response.m_istatus == 1) {
                    Integer roomId = response.m_object;
                    if (roomId > 0) {
                        Intent it = new Intent(activity, SZQuickVideoChatActivity.class);
                        it.putExtra("room_id", roomId);
                        it.putExtra("from_type", 1);
                        activity.startActivity(it);
                    }
                }
            }
        });
    }

    private static class AnimHandler extends Handler {

        /**
         * Weak so that a posted message cannot keep the adapter, and through it the activity, in
         * memory.
         */
        private WeakReference<BigHouseAdapter> outerRef;

        AnimHandler(BigHouseAdapter adapter) {
            super();
            outerRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BigHouseAdapter adapter = outerRef.get();
            // Ignores messages other than 19, and any that arrive after the adapter has been
            // collected.
            if (null != adapter && msg.what == 19) {
                adapter.playBannerTransition();
            }
        }
    }

    /**
     * Sends the logged-in user id to the open-room status endpoint and branches on the returned
     * status; the tapped room is used only to fill the launch extras.
     */
    private void checkAndEnterRoom(final SZBigRoomListBean room) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userId", activity.getLoginUserId());
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("https://prd.videochat.example/api/app/getOpenRoomStatus.html");
        builder.addParams("param", SignedParamsBuilder.buildSignedParams(paramsMap));
        builder.build().execute(new BaseResponseCallback<SZBaseResponse<String>>() {
            @Override
            public void onResponse(SZBaseResponse<String> response, int requestId) {
                // Status 1 opens SZBigHouseActivity with from_type 0 and the room's actor, room
                // and chat-room ids. -1 shows a dialog saying a VIP recharge is needed to watch
                // live, -2 starts the gold-shortage flow, and any other status does nothing.
                final int status = response.m_istatus;
                if (status == 1) {
                    Intent it = new Intent(activity, SZBigHouseActivity.class);
                    it.putExtra("from_type", 0);
                    it.putExtra("actor_id", room.t_user_id);
                    it.putExtra("room_id", room.t_room_id);
                    it.putExtra("chat_room_id", room.t_chat_room_id);
                    activity.startActivity(it);
                } else if (status == -1) {
                    AutoCallFailDialog dialog = new AutoCallFailDialog(activity, "需要充值VIP才能观看直播哦");
                    dialog.show();
                } else if (status == -2) {
                    GoldNotEnoughLauncher.launch(activity);
                }
            }
        });
    }
}
