/*
 * Plays one actor video full screen, with a panel loaded from getAnchorPlayPage. The intent
 * supplies the video URL, the cover, the file id and the actor id. The cover shows at once, and
 * the video starts right away when a URL was passed; otherwise the page's t_addres_url is played
 * once the page arrives. Like, unlike, follow and the WeChat purchase each send a signed POST, and
 * their callbacks update only the view they concern, while video chat waits for mPlayBean.
 * Playback follows the lifecycle: it starts on resume, pauses on pause and stops on destroy.
 */
package com.seltelor.lanveren.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.pili.pldroid.player.widget.PLVideoView;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZActorPlayBean;
import com.seltelor.lanveren.bean.SZInfoRoomBean;
import com.seltelor.lanveren.bean.SZLabelBean;
import com.seltelor.lanveren.dialog.GiftDialog;
import com.seltelor.lanveren.helper.ChatLauncher;
import com.seltelor.lanveren.helper.GoldNotEnoughLauncher;
import com.seltelor.lanveren.pause.PauseConfig;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import app.chat.net.BaseResponseCallback;
import app.glide.ContextGlideTransform;
import okhttp3.Call;

/**
 * One of an actor's videos full screen, with the buttons of the video page: like, follow, gift,
 * video chat, the WeChat number, report and the actor's page. Extras: video_url, cover_url,
 * file_id, actor_id, from_where.
 */
public class SZActorVideoPlayActivity extends SZBaseActivity {

    ImageView mComplainIv;
    PLVideoView mVideoView;
    ImageView mCoverIv;
    ImageView mSmallHeadIv;
    TextView mNameTv;
    TextView mWeChatTv;
    View mWeChatFl;
    TextView mVideoChatTv;
    View mRightLl;
    View mLeftRl;
    TextView mTitleTv;
    TextView mLoveTv;
    TextView mSeeTv;
    TextView mGoldPriceTv;
    TextView mStatusFreeTv;
    TextView mStatusOfflineTv;
    TextView mStatusBusyTv;
    View mFocusFl;

    private int mActorId;
    private int mFileId;
    /**
     * Null until the play page loads. Only the video chat button depends on it, and it reloads the
     * page while it is null.
     */
    private SZActorPlayBean<SZLabelBean, SZInfoRoomBean> mPlayBean;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_actor_video_play_layout);
    }

    @Override
    protected boolean supportFullScreen() {
        return true;
    }

    @Override
    protected void onContentAdded() {
        needHeader(false);
        mActorId = getIntent().getIntExtra("actor_id", 0);
        mFileId = getIntent().getIntExtra("file_id", 0);
        String coverUrl = getIntent().getStringExtra("cover_url");
        if (!TextUtils.isEmpty(coverUrl)) {
            Glide.with(this).load(coverUrl).into(mCoverIv);
        }
        // The cover image is handed to the player as its cover view, whether or not the cover
        // extra was present.
        mVideoView.setCoverView(mCoverIv);
        String videoUrl = getIntent().getStringExtra("video_url");
        if (!TextUtils.isEmpty(videoUrl)) {
            mVideoView.setVideoPath(videoUrl);
            mVideoView.setLooping(true);
            mVideoView.start();
        }
        // The follow button stays hidden until the play page reports that the actor is not
        // followed.
        mFocusFl.setVisibility(View.INVISIBLE);
        // This label holds until a purchase replaces it with the number.
        mWeChatTv.setText(R.string.we_chat_num_des_one);
        loadPlayPage();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.complain_iv:
                Intent report = new Intent(this, SZReportActivity.class);
                report.putExtra("actor_id", mActorId);
                startActivity(report);
                break;
            case R.id.small_head_iv:
            case R.id.info_ll:
                // PauseConfig supplies the intent for the actor page, and the actor id is added to
                // it.
                Intent info = PauseConfig.createActorInfoIntent(this);
                info.putExtra("actor_id", mActorId);
                startActivity(info);
                break;
            case R.id.love_tv:
                // Selected means already liked.
                if (view.isSelected()) {
                    // Unlike and like send the actor id under different parameter names, so each
                    // call passes its own key.
                    laud("https://prd.app.example/api/app/cancelLaud.html", "coverUserId", false);
                } else {
                    laud("https://prd.app.example/api/app/addLaud.html", "coverLaudUserId", true);
                }
                break;
            case R.id.focus_fl:
                // Users whose t_sex is 0 cannot follow or start a video chat. Gift, like and
                // WeChat are not checked this way.
                if (SZAppManager.getInstance().getUserInfo().t_sex == 0) {
                    ToastUtil.showToastResIn(this, R.string.sex_can_not_communicate);
                    return;
                }
                follow();
                break;
            case R.id.gift_iv:
                new GiftDialog(this, mActorId).show();
                break;
            case R.id.we_chat_fl:
                seeWeChat();
                break;
            case R.id.video_chat_tv:
                // Until the play page has loaded, a tap loads it again instead of calling.
                if (mPlayBean == null) {
                    ToastUtil.showToastResIn(this, R.string.data_getting);
                    loadPlayPage();
                    return;
                }
                if (SZAppManager.getInstance().getUserInfo().t_sex == 0) {
                    ToastUtil.showToastResIn(this, R.string.sex_can_not_communicate);
                    return;
                }
                ChatLauncher.launchPlayChat(this, mPlayBean, mActorId);
                break;
            default:
                break;
        }
    }

    /**
     * A new map with the logged-in user id on every call, so each request adds its own keys
     * without affecting the others.
     */
    private Map<String, String> userParams() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        return params;
    }

    private void loadPlayPage() {
        Map<String, String> params = userParams();
        params.put("coverConsumeUserId", String.valueOf(mActorId));
        params.put("albumId", String.valueOf(mFileId));
        params.put("queryType", String.valueOf(0));
        OkHttpUtils.post().url("https://prd.app.example/api/app/getAnchorPlayPage.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZActorPlayBean<SZLabelBean, SZInfoRoomBean>>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZActorPlayBean<SZLabelBean, SZInfoRoomBean>> response, int id) {
                        // Responses that arrive after the screen began finishing, and failed
                        // responses, change nothing, and mPlayBean stays as it was.
                        if (isFinishing() || response == null || response.m_istatus != 1 || response.m_object == null) {
                            return;
                        }
                        SZActorPlayBean<SZLabelBean, SZInfoRoomBean> data = response.m_object;
                        mPlayBean = data;
                        mNameTv.setText(data.t_nickName);
                        mTitleTv.setText(data.t_title);
                        Glide.with(SZActorVideoPlayActivity.this).load(data.t_handImg)
                                .transform(new ContextGlideTransform(SZActorVideoPlayActivity.this))
                                .error(R.drawable.sz_default_head_img).into(mSmallHeadIv);
                        mLoveTv.setText(String.valueOf(data.laudtotal));
                        // Any non-zero isLaud marks the heart as selected, and the love_tv handler
                        // reads that state to choose between unlike and like.
                        mLoveTv.setSelected(data.isLaud != 0);
                        mSeeTv.setText(String.valueOf(data.t_see_count));
                        // isFollow 0 shows the follow button. Any other value hides it.
                        mFocusFl.setVisibility(data.isFollow == 0 ? View.VISIBLE : View.INVISIBLE);
                        // The price string follows the number; for example, videoGold 30 shows
                        // "30" and then the price text.
                        mGoldPriceTv.setText(data.videoGold + getString(R.string.price));
                        // 0 free, 1 busy, 2 offline.
                        mStatusFreeTv.setVisibility(data.t_onLine == 0 ? View.VISIBLE : View.GONE);
                        mStatusBusyTv.setVisibility(data.t_onLine == 1 ? View.VISIBLE : View.GONE);
                        mStatusOfflineTv.setVisibility(data.t_onLine == 2 ? View.VISIBLE : View.GONE);
                        // The page's address is played only when the intent had no video URL, so a
                        // video that is already playing is not replaced.
                        if (TextUtils.isEmpty(getIntent().getStringExtra("video_url")) && !TextUtils.isEmpty(data.t_addres_url)) {
                            mVideoView.setVideoPath(data.t_addres_url);
                            mVideoView.setLooping(true);
                            mVideoView.start();
                        }
                    }
                });
    }

    /**
     * Like or unlike the actor; the count shown goes one up or down.
     */
    private void laud(String url, String actorKey, final boolean like) {
        Map<String, String> params = userParams();
        params.put(actorKey, String.valueOf(mActorId));
        OkHttpUtils.post().url(url)
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse>() {
                    @Override
                    public void onResponse(SZBaseResponse response, int id) {
                        if (isFinishing() || response == null || response.m_istatus != 1) {
                            return;
                        }
                        // The count is read back from the label, which loadPlayPage fills with
                        // laudtotal. For example, 12 becomes 13 on a like and 11 on an unlike.
                        mLoveTv.setSelected(like);
                        int count = Integer.parseInt(mLoveTv.getText().toString().trim());
                        mLoveTv.setText(String.valueOf(like ? count + 1 : count - 1));
                    }
                });
    }

    /**
     * This only ever follows, never unfollows. The button hides only after a reply whose message
     * contains the success string.
     */
    private void follow() {
        Map<String, String> params = userParams();
        params.put("coverFollowUserId", String.valueOf(mActorId));
        OkHttpUtils.post().url("https://prd.app.example/api/app/saveFollow.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse>() {
                    @Override
                    public void onResponse(SZBaseResponse response, int id) {
                        if (isFinishing()) {
                            return;
                        }
                        if (response != null && response.m_istatus == 1) {
                            String msg = response.m_strMessage;
                            // A status 1 reply without the success text shows nothing and leaves
                            // the button visible.
                            if (!TextUtils.isEmpty(msg) && msg.contains(getString(R.string.success_str))) {
                                ToastUtil.showToastTextIn(SZActorVideoPlayActivity.this, msg);
                                mFocusFl.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            ToastUtil.showToastResIn(SZActorVideoPlayActivity.this, R.string.system_error);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures get the same system_error toast as a bad status.
                        super.onError(call, e, id);
                        ToastUtil.showToastResIn(SZActorVideoPlayActivity.this, R.string.system_error);
                    }
                });
    }

    /**
     * Buys the actor's WeChat number: 1 paid and 2 free for VIP both carry it, -1 is not enough
     * gold.
     */
    private void seeWeChat() {
        Map<String, String> params = userParams();
        params.put("coverConsumeUserId", String.valueOf(mActorId));
        OkHttpUtils.post().url("https://api.chatapp.example/api/app/seeWeiXinConsume.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<String>>() {
                    @Override
                    public void onResponse(SZBaseResponse<String> response, int id) {
                        if (isFinishing()) {
                            return;
                        }
                        if (response == null) {
                            ToastUtil.showToastResIn(SZActorVideoPlayActivity.this, R.string.system_error);
                            return;
                        }
                        switch (response.m_istatus) {
                            case 1:
                            case 2:
                                ToastUtil.showToastResIn(SZActorVideoPlayActivity.this,
                                        response.m_istatus == 2 ? R.string.vip_free : R.string.pay_success);
                                // For both paid and VIP-free results, m_object is the WeChat
                                // number, and it replaces the placeholder label.
                                mWeChatTv.setText(response.m_object);
                                break;
                            case -1:
                                // Status -1 opens the not-enough-gold flow instead of showing a
                                // number.
                                GoldNotEnoughLauncher.launch(SZActorVideoPlayActivity.this);
                                break;
                            // Every other status, and a null response above, gives the
                            // system_error toast.
                            default:
                                ToastUtil.showToastResIn(SZActorVideoPlayActivity.this, R.string.system_error);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ToastUtil.showToastResIn(SZActorVideoPlayActivity.this, R.string.system_error);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback starts again on every resume, including the first one right after
        // onContentAdded.
        if (mVideoView != null) {
            mVideoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is stopped before the base class tears down, so playback does not outlive the
        // screen.
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        super.onDestroy();
    }
}
