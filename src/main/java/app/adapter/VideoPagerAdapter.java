/*
 * Drives a pager of full-screen videos, binding each page's cover, avatar and player and then
 * asking the server for the anchor's play-page details. Those details fill the name, title, like
 * count, view count, follow button, online status and room data. Follow, like and unlike send
 * signed form posts, and like and unlike update the page only if the holder still shows the same
 * video bean. Playback is stopped and the cover restored whenever a holder is attached, detached
 * or recycled, and nothing shown here starts playback. Abstract hooks tell the host when a follow
 * request starts and ends and when a paid unlock changes an anchor's page.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seltelor.lanveren.activity.SZBigHouseActivity;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZActorPlayBean;
import com.seltelor.lanveren.bean.SZInfoRoomBean;
import com.seltelor.lanveren.bean.SZLabelBean;
import com.seltelor.lanveren.bean.SZVideoBean;
import com.seltelor.lanveren.dialog.GiftDialog;
import com.seltelor.lanveren.dialog.PayVideoDialog;
import com.seltelor.lanveren.helper.ChatLauncher;
import com.seltelor.lanveren.pause.PauseConfig;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.xbywyltjy.ag.R;
import app.chat.net.BaseResponseCallback;
import app.glide.ContextGlideTransform;
import jp.wasabeef.glide.transformations.BlurTransformation;
import okhttp3.Request;
import okhttp3.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public abstract class VideoPagerAdapter extends RecyclerView.Adapter<VideoPagerAdapter.VideoViewHolder> {
    /**
     * The adapter owns this list: updateVideos copies entries into it, and it is never reassigned,
     * so it is never null.
     */
    private List<SZVideoBean> videos = new ArrayList<>();
    private Activity activity;

    public VideoPagerAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Used by holder callbacks to learn which video a position maps to now; a position outside the
     * list throws IndexOutOfBoundsException.
     */
    public SZVideoBean getVideo(int position) {
        return videos.get(position);
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, int position) {
        // The position is stored on the holder because the click listeners are created once in the
        // constructor and read it at click time, so they act on whatever video is bound now.
        holder.position = position;
        final Context context = holder.itemView.getContext();
        SZVideoBean video = videos.get(position);
        // In pause mode the gift button is hidden but keeps its layout space, since INVISIBLE is
        // used rather than GONE.
        holder.giftView.setVisibility(PauseConfig.shouldUsePauseActivity() ? View.INVISIBLE : View.VISIBLE);
        // canSee decides the cover: viewable videos get a plain cover, others a blurred one with
        // lockView shown, whose click opens the pay dialog.
        if (video.canSee()) {
            // Both cover loads ask for 720x1280, skip the memory cache and turn off animation, so
            // they differ only in the blur.
            Glide.with(context).load(video.t_video_img).skipMemoryCache(true).dontAnimate().override(720, 1280).into(holder.coverView);
            holder.lockView.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(video.t_video_img).skipMemoryCache(true).dontAnimate().override(720, 1280).transform(new BlurTransformation()).into(holder.coverView);
            holder.lockView.setVisibility(View.VISIBLE);
        }

        // The cover is shown again on every bind and handed to the player as its cover view; the
        // info listener below hides it later.
        holder.coverView.setVisibility(View.VISIBLE);
        holder.videoView.setCoverView(holder.coverView);

        // Kept in a final local so the anonymous listener hides this holder's own cover image.
        final ImageView cover = holder.coverView;
        // hide the cover once the player reports info code 3
        holder.videoView.setOnInfoListener(new PLOnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                if (3 == what && cover != null) {
                    cover.setVisibility(View.GONE);
                }
            }
        });
        // The avatar falls back to the default head image if loading fails.
        Glide.with(context).load(video.t_handImg).dontAnimate().transform(new ContextGlideTransform(context)).error(R.drawable.sz_default_head_img).into(holder.headView);
        // Fetching details resets the text views first, so a reused page does not show the
        // previous anchor while the request runs.
        holder.loadPlayPage(video);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sz_item_video_pager, parent, false));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onViewAttachedToWindow(VideoViewHolder holder) {
        // Attaching also stops playback and restores the cover, so a page that comes into view
        // starts stopped.
        recycleHolder(holder);
    }

    @Override
    public void onViewDetachedFromWindow(VideoViewHolder holder) {
        recycleHolder(holder);
    }

    @Override
    public void onViewRecycled(VideoViewHolder holder) {
        recycleHolder(holder);
    }

    /**
     * Called from the follow request's onBefore, before the request runs; it is always followed by
     * onFollowFinished.
     */
    public abstract void onFollowStarted();

    /**
     * Called from onAfter once the follow request has finished, whether it succeeded or failed.
     */
    public abstract void onFollowFinished();

    /**
     * Called after the pay dialog reports payment, right after the paid item has been asked to
     * redraw.
     */
    public abstract void onAnchorChanged();

    /**
     * Stops playback, running or paused, then clears the tag and click listener and brings
     * the cover back. A second call changes nothing further.
     */
    public final void recycleHolder(VideoViewHolder holder) {
        holder.videoView.stopPlayback();
        holder.videoView.setTag(null);
        holder.clickView.setOnClickListener(null);
        holder.pauseView.setVisibility(View.GONE);
        holder.coverView.setVisibility(View.VISIBLE);
    }

    /**
     * Appends by default; with clear set the old entries are dropped first, and a null list adds
     * nothing, so updateVideos(null, true) empties the pager. It does not notify the adapter, so
     * the caller has to send the change notification itself.
     */
    public void updateVideos(List<SZVideoBean> videos, boolean clear) {
        if (clear) {
            this.videos.clear();
        }
        if (videos != null) {
            this.videos.addAll(videos);
        }
    }

    /**
     * Used only in pause mode, where a chat click is handed to this listener; if none is set, the
     * click does nothing in that mode.
     */
    public interface ChatClickListener {
        void onChatClick();
    }

    private ChatClickListener chatListener;

    public void setChatListener(ChatClickListener chatListener) {
        this.chatListener = chatListener;
    }

    /**
     * Its fields are public so the host can reach the player and cover of the current page.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public int position;
        public View clickView;
        public PLVideoView videoView;
        public ImageView coverView;
        public ImageView pauseView;
        public View lockView;
        public ImageView headView;
        public TextView nameText;
        public TextView loveText;
        public TextView titleText;
        public View giftView;
        public View weChatView;
        public TextView weChatText;

        TextView offlineText;
        TextView freeText;
        TextView busyText;
        View followView;
        TextView seeText;
        ImageView videoChatIcon;

        /**
         * roomInfo, playBean and dataLoaded hold the result of this holder's latest successful
         * loadPlayPage; resetItem clears roomInfo and dataLoaded but leaves playBean as it was.
         */
        private SZInfoRoomBean roomInfo;
        private SZActorPlayBean playBean;
        private boolean dataLoaded;

        public VideoViewHolder(View itemView) {
            super(itemView);
            clickView = itemView.findViewById(R.id.click_view);
            videoView = (PLVideoView) itemView.findViewById(R.id.video_view);
            coverView = (ImageView) itemView.findViewById(R.id.cover_iv);
            headView = (ImageView) itemView.findViewById(R.id.small_head_iv);
            lockView = itemView.findViewById(R.id.lock_fl);
            loveText = (TextView) itemView.findViewById(R.id.love_tv);
            giftView = itemView.findViewById(R.id.gift_iv);
            weChatView = itemView.findViewById(R.id.we_chat_fl);
            weChatText = (TextView) itemView.findViewById(R.id.we_chat_tv);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            titleText = (TextView) itemView.findViewById(R.id.title_tv);
            offlineText = (TextView) itemView.findViewById(R.id.status_offline_tv);
            freeText = (TextView) itemView.findViewById(R.id.status_free_tv);
            busyText = (TextView) itemView.findViewById(R.id.status_busy_tv);
            followView = itemView.findViewById(R.id.focus_tv);
            seeText = (TextView) itemView.findViewById(R.id.see_tv);
            videoChatIcon = (ImageView) itemView.findViewById(R.id.video_chat_tv);
            pauseView = (ImageView) itemView.findViewById(R.id.pause_iv);

            followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user whose t_sex is 0 gets a toast and no follow request is sent.
                    if (SZAppManager.getInstance().getUserInfo().t_sex == 0) {
                        ToastUtil.showToastResIn(activity, R.string.sex_can_not_communicate);
                        return;
                    }
                    followAnchor(getUserId());
                }
            });

            lockView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On payment the same position is redrawn, so onBindViewHolder checks canSee
                    // again and can remove the blur and lock.
                    PayVideoDialog payVideoDialog = new PayVideoDialog(activity) {
                        @Override
                        public void onPaid() {
                            getAdapter().notifyItemChanged(position);
                            onAnchorChanged();
                        }
                    };
                    // The dialog is given the video at the holder's position when the lock is
                    // clicked.
                    payVideoDialog.showVideo(videos.get(position));
                }
            });

            loveText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selected state marks a liked video: it is set from the server's isLaud
                    // and flipped only after a like or unlike succeeds.
                    if (v.isSelected()) {
                        unlikeAnchor();
                    } else {
                        likeAnchor();
                    }
                }
            });

            giftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new GiftDialog(activity, getUserId()).show();
                }
            });

            headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // PauseConfig chooses which screen the intent opens; the anchor's user id goes
                    // under "actor_id".
                    Intent intent = PauseConfig.createActorInfoIntent(activity);
                    intent.putExtra("actor_id", getUserId());
                    activity.startActivity(intent);
                }
            });

            // This is the same view as videoChatIcon, looked up again by id.
            itemView.findViewById(R.id.video_chat_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checks run in order: pause mode hands off to chatListener, otherwise the
                    // details must be loaded, then a live big room wins, then a t_sex of 0 is
                    // refused, and only then the play chat starts.
                    if (PauseConfig.shouldUsePauseActivity()) {
                        if (chatListener != null) {
                            chatListener.onChatClick();
                        }
                    } else {
                        // Before the details arrive a click only shows a toast and starts the
                        // fetch again for the video now at this position.
                        if (!dataLoaded) {
                            ToastUtil.showToastResIn(activity, R.string.data_getting);
                            loadPlayPage(getAdapter().getVideo(position));
                            return;
                        }
                        // A big room needs t_is_debut of 1 and both ids positive; for example,
                        // t_room_id 0 falls through to the normal chat path.
                        if (roomInfo != null && roomInfo.t_is_debut == 1 && roomInfo.t_room_id > 0 && roomInfo.t_chat_room_id > 0) {
                            Intent intent = new Intent(activity, SZBigHouseActivity.class);
                            intent.putExtra("from_type", 0);
                            intent.putExtra("actor_id", getUserId());
                            intent.putExtra("room_id", roomInfo.t_room_id);
                            intent.putExtra("chat_room_id", roomInfo.t_chat_room_id);
                            activity.startActivity(intent);
                            return;
                        }
                        if (SZAppManager.getInstance().getUserInfo().t_sex == 0) {
                            ToastUtil.showToastResIn(activity, R.string.sex_can_not_communicate);
                            return;
                        } else {
                            // playBean comes from the last successful details load of this holder.
                            ChatLauncher.launchPlayChat(activity, playBean, getUserId());
                        }
                    }
                }
            });
        }

        /**
         * Reads the video at the holder's current position each time it is called, so the result
         * follows rebinding.
         */
        public int getUserId() {
            return videos.get(position).t_user_id;
        }

        final VideoPagerAdapter getAdapter() {
            return VideoPagerAdapter.this;
        }

        /**
         * Compares by identity, so this is true only while the very same bean object sits at this
         * position; it is false if the position is now past the list's end, or after the list was
         * refilled even with equal content.
         */
        private boolean showsVideo(SZVideoBean video) {
            return position < videos.size() && videos.get(position) == video;
        }

        private void likeAnchor() {
            Map<String, String> objectObjectMap = new HashMap<>();
            objectObjectMap.put("userId", SZAppManager.getInstance().getUserInfo().t_id + "");
            objectObjectMap.put("coverLaudUserId", String.valueOf(getUserId()));
            // The video is captured when the request is made so the response can check that the
            // holder still shows it.
            final SZVideoBean video = videos.get(position);
            PostFormBuilder builder = OkHttpUtils.post();
            builder.url("https://prd.app.example/api/app/addLaud.html");
            builder.addParams("param", SignedParamsBuilder.buildSignedParams(objectObjectMap));
            builder.build().execute(new BaseResponseCallback<SZBaseResponse>() {
                @Override
                public void onResponse(SZBaseResponse response, int id) {
                    if (response != null && response.m_istatus == 1 && showsVideo(video)) {
                        loveText.setSelected(true);
                        // The count is updated locally from the displayed text rather than fetched
                        // again; for example "12" becomes 13.
                        int count = Integer.parseInt(loveText.getText().toString().trim()) + 1;
                        loveText.setText(String.valueOf(count));
                    }
                }
            });
        }

        private void unlikeAnchor() {
            Map<String, String> objectObjectMap = new HashMap<>();
            objectObjectMap.put("userId", SZAppManager.getInstance().getUserInfo().t_id + "");
            objectObjectMap.put("coverUserId", String.valueOf(getUserId()));
            final SZVideoBean video = videos.get(position);
            PostFormBuilder builder = OkHttpUtils.post();
            builder.url("https://prd.app.example/api/app/cancelLaud.html");
            builder.addParams("param", SignedParamsBuilder.buildSignedParams(objectObjectMap));
            builder.build().execute(new BaseResponseCallback<SZBaseResponse>() {
                @Override
                public void onResponse(SZBaseResponse response, int id) {
                    if (response != null && response.m_istatus == 1 && showsVideo(video)) {
                        loveText.setSelected(false);
                        // The mirror of like: the displayed count drops by one, so "12" becomes
                        // 11.
                        int count = Integer.parseInt(loveText.getText().toString().trim()) - 1;
                        loveText.setText(String.valueOf(count));
                    }
                }
            });
        }

        /**
         * Blanks every view that the details response fills, so a reused holder shows nothing
         * stale; the follow button stays hidden until isFollow is 0.
         */
        private void resetItem() {
            followView.setVisibility(View.INVISIBLE);
            dataLoaded = false;
            roomInfo = null;
            nameText.setText(null);
            loveText.setSelected(false);
            titleText.setText(null);
            weChatView.setVisibility(View.GONE);
            offlineText.setVisibility(View.GONE);
            busyText.setVisibility(View.GONE);
            freeText.setVisibility(View.GONE);
            seeText.setText(null);
        }

        /**
         * Unlike like and unlike, the response is not checked against the video now shown, and the
         * follow button is hidden only when the message contains the localized success text.
         */
        private void followAnchor(int anchorId) {
            Map<String, String> objectObjectMap = new HashMap<>();
            objectObjectMap.put("userId", SZAppManager.getInstance().getUserInfo().t_id + "");
            objectObjectMap.put("coverFollowUserId", String.valueOf(anchorId));
            PostFormBuilder builder = OkHttpUtils.post();
            builder.url("https://prd.app.example/api/app/saveFollow.html");
            builder.addParams("param", SignedParamsBuilder.buildSignedParams(objectObjectMap));
            builder.build().execute(new BaseResponseCallback<SZBaseResponse>() {
                @Override
                public void onResponse(SZBaseResponse response, int id) {
                    if (response != null && response.m_istatus == 1) {
                        String msg = response.m_strMessage;
                        if (!TextUtils.isEmpty(msg)) {
                            if (msg.contains(activity.getResources().getString(R.string.success_str))) {
                                ToastUtil.showToastTextIn(activity, msg);
                                followView.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else {
                        // A null response or a status other than 1 gives the system error toast;
                        // transport failures reach onError, which shows the same toast.
                        ToastUtil.showToastResIn(activity, R.string.system_error);
                    }
                }

                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    // The host hook runs after the base callback's own onBefore.
                    onFollowStarted();
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                    onFollowFinished();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    ToastUtil.showToastResIn(activity, R.string.system_error);
                }
            });
        }

        /**
         * Posts the signed user id, anchor id, album id and a queryType of 0. The response is
         * applied only if the activity is still running and the holder still maps to the same
         * video bean.
         */
        public void loadPlayPage(final SZVideoBean videoBean) {
            resetItem();
            Map<String, String> objectObjectMap = new HashMap<>();
            objectObjectMap.put("userId", SZAppManager.getInstance().getUserInfo().t_id + "");
            objectObjectMap.put("coverConsumeUserId", String.valueOf(getUserId()));
            objectObjectMap.put("albumId", String.valueOf(videoBean.t_id));
            objectObjectMap.put("queryType", String.valueOf(0));
            PostFormBuilder builder = OkHttpUtils.post();
            builder.url("https://prd.app.example/api/app/getAnchorPlayPage.html");
            builder.addParams("param", SignedParamsBuilder.buildSignedParams(objectObjectMap));
            builder.build().execute(new BaseResponseCallback<SZBaseResponse<SZActorPlayBean<SZLabelBean, SZInfoRoomBean>>>() {
                @Override
                public void onResponse(SZBaseResponse<SZActorPlayBean<SZLabelBean, SZInfoRoomBean>> response, int id) {
                    if (activity.isFinishing()) {
                        return;
                    }
                    // the holder was rebound to another video while loading
                    if (videoBean != getAdapter().getVideo(position)) {
                        // Drops the stale response and asks again for the video now at this
                        // position, so the page ends up showing its own anchor.
                        loadPlayPage(getAdapter().getVideo(position));
                        return;
                    }
                    // A failed call or missing data leaves dataLoaded false, so a later chat click
                    // triggers a new fetch.
                    if (response != null && response.m_istatus == 1) {
                        SZActorPlayBean<SZLabelBean, SZInfoRoomBean> data = response.m_object;
                        if (data != null) {
                            playBean = data;
                            String nickName = data.t_nickName;
                            // An empty nickname or title leaves the blank that resetItem set.
                            if (!TextUtils.isEmpty(nickName)) {
                                nameText.setText(nickName);
                            }
                            String title = data.t_title;
                            if (!TextUtils.isEmpty(title)) {
                                titleText.setText(title);
                            }
                            int laudtotal = data.laudtotal;
                            loveText.setText(String.valueOf(laudtotal));
                            // Any nonzero isLaud counts as liked.
                            if (data.isLaud == 0) {
                                loveText.setSelected(false);
                            } else {
                                loveText.setSelected(true);
                            }
                            seeText.setText(String.valueOf(data.t_see_count));
                            // The follow button appears only when isFollow is exactly 0.
                            if (data.isFollow == 0) {
                                followView.setVisibility(View.VISIBLE);
                            } else {
                                followView.setVisibility(View.INVISIBLE);
                            }
                            // 0 free, 1 busy, 2 offline, anything else hides all status views
                            int status = PauseConfig.shouldUsePauseActivity() ? 3: data.t_onLine;
                            // In pause mode the status is forced to 3, so all three status views
                            // are hidden whatever t_onLine says.
                            if (status == 0) {
                                freeText.setVisibility(View.VISIBLE);
                                busyText.setVisibility(View.GONE);
                                offlineText.setVisibility(View.GONE);
                            } else if (status == 1) {
                                busyText.setVisibility(View.VISIBLE);
                                freeText.setVisibility(View.GONE);
                                offlineText.setVisibility(View.GONE);
                            } else if (status == 2) {
                                offlineText.setVisibility(View.VISIBLE);
                                busyText.setVisibility(View.GONE);
                                freeText.setVisibility(View.GONE);
                            } else {
                                freeText.setVisibility(View.GONE);
                                busyText.setVisibility(View.GONE);
                                offlineText.setVisibility(View.GONE);
                            }
                            // Stored for the chat click, which opens the big room when this data
                            // is complete.
                            roomInfo = data.bigRoomData;
                            if (roomInfo != null && roomInfo.t_is_debut == 1 && roomInfo.t_room_id > 0 && roomInfo.t_chat_room_id > 0) {
                            }
                            // Set last, after every field is filled, so the chat click never acts
                            // on half-applied data.
                            dataLoaded = true;
                        }
                    }
                }
            });
        }
    }
}
