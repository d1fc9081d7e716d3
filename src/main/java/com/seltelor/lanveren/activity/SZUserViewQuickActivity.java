/*
 * Shows one waiting host at a time from a speed-dating list that is fetched once on start, and
 * joins that host's room channel so their remote video draws in the surface view. getAnchors fills
 * mAnchors and resets mIndex to 0. showAnchor is reached from there and from the switch button: it
 * leaves any current channel, refreshes the profile views, asks for more person details and joins
 * the new room. mAnchors and mIndex are shared by all the handlers, and currentAnchor guards the
 * index so that an empty list shows the empty-state text. The one RtcEngine is created on the
 * first join and destroyed in onDestroy.
 */
package com.seltelor.lanveren.activity;

import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.ChatOptions;
import com.seltelor.lanveren.bean.SZBigRoomListBean;
import com.seltelor.lanveren.bean.SZPageBean;
import com.seltelor.lanveren.bean.SZPersonBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.chat.net.BaseResponseCallback;
import app.chat.net.VideoChatLauncher;
import butterknife.BindView;
import butterknife.ButterKnife;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * 快速看主播：一次看一位在快速约房间等待的主播（getSpeedDatingList.html），进入其房间频道看主播画面；
 * 可关注、换一个（离开房间，进入下一位的）、发起视频、关闭。
 */
public class SZUserViewQuickActivity extends SZBaseActivity {

    @BindView(R.id.video_sv)
    SurfaceView mVideoSv;
    @BindView(R.id.head_iv)
    ImageView mHeadIv;
    @BindView(R.id.nick_tv)
    TextView mNickTv;
    @BindView(R.id.id_tv)
    TextView mIdTv;
    @BindView(R.id.focus_tv)
    TextView mFocusTv;
    @BindView(R.id.city_tv)
    TextView mCityTv;
    @BindView(R.id.age_tv)
    TextView mAgeTv;
    @BindView(R.id.sign_tv)
    TextView mSignTv;
    @BindView(R.id.anim_fl)
    FrameLayout mAnimFl;
    @BindView(R.id.time_tv)
    TextView mTimeTv;
    @BindView(R.id.switch_iv)
    ImageView mSwitchIv;
    @BindView(R.id.cover_iv)
    ImageView mCoverIv;
    @BindView(R.id.chat_iv)
    ImageView mChatIv;
    @BindView(R.id.notice_tv)
    TextView mNoticeTv;
    @BindView(R.id.info_rl)
    RelativeLayout mInfoRl;
    @BindView(R.id.no_anchor_tv)
    TextView mNoAnchorTv;
    @BindView(R.id.line_v)
    View mLineV;
    @BindView(R.id.down_info_ll)
    LinearLayout mDownInfoLl;

    /**
     * Filled only by getAnchors, from the first page of results. It is cleared before each fill,
     * so a failed request leaves it empty.
     */
    private List<SZBigRoomListBean> mAnchors = new ArrayList<>();
    /**
     * Position of the displayed host in mAnchors. The switch handler wraps it around.
     */
    private int mIndex;
    /**
     * The last person details received for the displayed host. Only getPersonInfo's callback
     * writes it.
     */
    private SZPersonBean mPerson;
    /**
     * Created on the first enterRoom and reused for every later host. It is null again after
     * onDestroy.
     */
    private RtcEngine mRtcEngine;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_user_view_quick_layout);
    }

    @Override
    protected void onContentAdded() {
        needHeader(false);
        ButterKnife.bind(this);
        // The list request runs after binding because its callback writes to the bound views.
        getAnchors();
    }

    /**
     * Handles clicks on the layout's targets. Any id not listed falls to the default and does
     * nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.focus_tv:
                // Follow needs a current host; with none, the tap is ignored.
                if (currentAnchor() != null) {
                    saveFollow(currentAnchor().t_user_id);
                }
                break;
            case R.id.switch_iv:
                if (mAnchors.size() > 0) {
                    // Cycles forward through the list: with 3 hosts, index 2 becomes (2 + 1) % 3 =
                    // 0. The size check keeps the modulo away from zero.
                    mIndex = (mIndex + 1) % mAnchors.size();
                    showAnchor();
                }
                break;
            case R.id.chat_iv:
                SZBigRoomListBean anchor = currentAnchor();
                if (anchor != null) {
                    // The options carry the displayed host's id, nickname and avatar, with type 2,
                    // and VideoChatLauncher starts the call with them.
                    ChatOptions.Builder builder = new ChatOptions.Builder();
                    builder.setEnabled(true);
                    builder.setCount(anchor.t_user_id);
                    builder.setTitle(anchor.t_nickName);
                    builder.setUrl(anchor.t_handImg);
                    builder.setType(2);
                    new VideoChatLauncher(this, builder.build()).startVideoChat();
                }
                break;
            case R.id.close_iv:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Returns null when the list is empty or the index is past its end, so callers must check for
     * null before reading any field.
     */
    private SZBigRoomListBean currentAnchor() {
        return mIndex < mAnchors.size() ? mAnchors.get(mIndex) : null;
    }

    private void getAnchors() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        params.put("page", "1");
        params.put("review", SZAppManager.getInstance().getUserInfo().review);
        OkHttpUtils.post()
                .url("https://server.example/api/app/getSpeedDatingList.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZPageBean<SZBigRoomListBean>>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZPageBean<SZBigRoomListBean>> response, int id) {
                        // A reply that arrives after the screen started finishing is dropped, so
                        // the views of a closing activity are not touched.
                        if (isFinishing()) {
                            return;
                        }
                        mAnchors.clear();
                        // Only status 1 with a non-null page and data list counts as success.
                        // Anything else leaves the list empty, and showAnchor then shows the empty
                        // state.
                        if (response != null && response.m_istatus == 1 && response.m_object != null
                                && response.m_object.data != null) {
                            mAnchors.addAll(response.m_object.data);
                        }
                        // Each reload restarts from the first host.
                        mIndex = 0;
                        showAnchor();
                    }
                });
    }

    private void showAnchor() {
        SZBigRoomListBean anchor = currentAnchor();
        // Leaving first means that a switch, or an empty list, never keeps the previous room's
        // channel joined.
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
        }
        // The empty state hides the info, bottom info, switch and chat views. The follow text is
        // not touched here.
        if (anchor == null) {
            mNoAnchorTv.setVisibility(View.VISIBLE);
            mInfoRl.setVisibility(View.GONE);
            mDownInfoLl.setVisibility(View.GONE);
            mSwitchIv.setVisibility(View.GONE);
            mChatIv.setVisibility(View.GONE);
            return;
        }
        mNoAnchorTv.setVisibility(View.GONE);
        mInfoRl.setVisibility(View.VISIBLE);
        mDownInfoLl.setVisibility(View.VISIBLE);
        // The switch button shows only when there is another host to go to.
        mSwitchIv.setVisibility(mAnchors.size() > 1 ? View.VISIBLE : View.GONE);
        mChatIv.setVisibility(View.VISIBLE);
        // Shown again for each host, because a successful follow hides it.
        mFocusTv.setVisibility(View.VISIBLE);
        GlideImageLoader.loadDefaultImage(this, anchor.t_cover_img, mCoverIv);
        GlideImageLoader.loadHeadImage(this, anchor.t_handImg, mHeadIv);
        mNickTv.setText(anchor.t_nickName);
        mIdTv.setText(getString(R.string.sz_id_format, anchor.t_user_id));
        mTimeTv.setText(getString(R.string.sz_viewer_count, anchor.viewerCount));
        // City, age and signature are blanked so the previous host's details do not stay on screen
        // until getPersonInfo answers for the new host.
        mCityTv.setText("");
        mAgeTv.setText("");
        mSignTv.setText("");
        getPersonInfo(anchor.t_user_id);
        enterRoom(anchor);
    }

    /** Joins the anchor's speed-dating room channel and shows the anchor's camera in video_sv. */
    private void enterRoom(SZBigRoomListBean anchor) {
        // The engine is created once. If creation returns null, the join is skipped and only the
        // static profile shows.
        if (mRtcEngine == null) {
            mRtcEngine = SZQuickVideoChatActivity.createRoomEngine(getBaseContext(), new IRtcEngineEventHandler() {
            });
            if (mRtcEngine == null) {
                return;
            }
        }
        // The remote view is bound to the host's user id as uid, so that user's stream in the
        // channel is drawn into video_sv, cropped to fill it.
        mRtcEngine.setupRemoteVideo(new VideoCanvas(mVideoSv, VideoCanvas.RENDER_MODE_HIDDEN, anchor.t_user_id));
        // Joins with no token, the room id as the channel name and the signed-in user's id as uid.
        // That id must parse as an int, or parseInt throws NumberFormatException.
        mRtcEngine.joinChannel(null, String.valueOf(anchor.t_room_id), "", Integer.parseInt(getLoginUserId()));
    }

    @Override
    protected void onDestroy() {
        // The channel is left before the engine is destroyed. The field is cleared so nothing
        // reuses the engine.
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
            mRtcEngine = null;
            RtcEngine.destroy();
        }
        super.onDestroy();
    }

    private void getPersonInfo(final int userId) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", String.valueOf(userId));
        OkHttpUtils.post()
                .url("https://prd.chatapp.example/api/app/getPersonalData.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(paramMap))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZPersonBean>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZPersonBean> response, int id) {
                        // The host may have changed while this request was in flight, so the reply
                        // is applied only if it is still for the displayed host's id.
                        SZBigRoomListBean anchor = currentAnchor();
                        if (isFinishing() || anchor == null || anchor.t_user_id != userId
                                || response == null || response.m_istatus != 1 || response.m_object == null) {
                            return;
                        }
                        mPerson = response.m_object;
                        mCityTv.setText(mPerson.t_city);
                        // Age is shown only when it is positive; otherwise the field stays blank
                        // from showAnchor.
                        if (mPerson.t_age > 0) {
                            mAgeTv.setText(getString(R.string.sz_age_years, mPerson.t_age));
                        }
                        // When the reply has no signature, the blank set in showAnchor stays.
                        if (!TextUtils.isEmpty(mPerson.t_autograph)) {
                            mSignTv.setText(mPerson.t_autograph);
                        }
                    }
                });
    }

    /**
     * Asks the server to record that the signed-in user follows the given user. On status 1 the
     * follow text hides and a done toast shows; otherwise a system error toast shows.
     */
    private void saveFollow(int coverFollowUserId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        params.put("coverFollowUserId", String.valueOf(coverFollowUserId));
        OkHttpUtils.post()
                .url("https://server.example/api/app/saveFollow.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse>() {
                    @Override
                    public void onResponse(SZBaseResponse response, int id) {
                        if (isFinishing()) {
                            return;
                        }
                        if (response != null && response.m_istatus == 1) {
                            // Stays hidden only until the next host is shown.
                            mFocusTv.setVisibility(View.GONE);
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.sz_follow_done);
                        } else {
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
                        }
                    }
                });
    }
}
