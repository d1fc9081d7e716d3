/*
 * Runs a live big-room screen in two modes chosen by the from_type extra: with 1 the user opens
 * and closes their own broadcast, otherwise the user watches a stream and chats. Setup registers
 * this activity as the IM message listener, builds the views and fires signed form POSTs for room
 * info, gifts, profile, share link and cover. Room info fills the header and starts the
 * PLVideoView stream. Group messages pass through onNewMessages into addNewMessage, which fills
 * the chat list or plays gift banners and SVGA effects. Gifts and gold are charged by the server
 * first and sent to the group only on success.
 */
package com.seltelor.lanveren.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.BigRoomChatAdapter;
import app.adapter.GiftGroupAdapter;
import app.adapter.GoldAdapter;
import app.adapter.TopUserAdapter;
import app.net.callback.TransferListener;
import app.chat.net.BaseResponseCallback;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseListResponse;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZBalanceBean;
import com.seltelor.lanveren.bean.SZBigRoomInfoBean;
import com.seltelor.lanveren.bean.SZBigRoomTextBean;
import com.seltelor.lanveren.bean.SZBigRoomUserBean;
import com.seltelor.lanveren.bean.SZCoverBean;
import com.seltelor.lanveren.bean.SZCustomMessageBean;
import com.seltelor.lanveren.bean.SZGiftBean;
import com.seltelor.lanveren.bean.SZGoldBean;
import com.seltelor.lanveren.bean.SZStartBean;
import com.seltelor.lanveren.bean.SZUserCenterBean;
import com.seltelor.lanveren.dialog.SZInputDialogFragment;
import com.seltelor.lanveren.dialog.SZUserDialogFragment;
import com.seltelor.lanveren.dialog.SZUserInfoDialogFragment;
import com.seltelor.lanveren.gift.GiftAnimManager;
import com.seltelor.lanveren.gift.SZAnimMessage;
import com.seltelor.lanveren.helper.ChatHelper;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.seltelor.lanveren.helper.MessageHelper;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.layoutmanager.SZViewPagerLayoutManager;
import com.seltelor.lanveren.pause.PauseConfig;
import com.seltelor.lanveren.view.ServiceWechatDialog;
import com.lanveren.util.DensityUtil;
import com.lanveren.util.LogUtils;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.pili.pldroid.player.widget.PLVideoView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.xbywyltjy.ag.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.alibaba.fastjson.JSON;
import okhttp3.Call;

/**
 * 大房间页面
 */
public class SZBigHouseActivity extends SZBaseActivity implements TIMMessageListener {
    /**
     * The gift, input and share buttons and the fans block are hidden together for viewers when
     * PauseConfig.shouldUsePauseActivity() is true and shown otherwise. The broadcaster path
     * leaves them as the layout sets them.
     */
    @BindView(R.id.gift_iv)
    ImageView ivGift;

    @BindView(R.id.rr_fans)
    RelativeLayout rrFans;
    @BindView(R.id.share_iv)
    ImageView ivShare;
    /**
     * Gift catalogue filled by getGiftList and replaced only by a non-empty server list, so it
     * stays empty if loading fails. The reward dialog splits it into pages each time it opens, and
     * every dismiss resets the isSelected flags on its items.
     */
    private List<SZGiftBean> mGiftBeans = new ArrayList<SZGiftBean>();

    @BindView(R.id.living_layout_fl)
    FrameLayout mLivingLayoutFl;
    /**
     * Shows the cover that getUserCoverImg loads for the broadcaster's start panel.
     */
    @BindView(R.id.cover_iv)
    ImageView mCoverIv;
    @BindView(R.id.camera_iv)
    ImageView mCameraIv;
    @BindView(R.id.content_fl)
    ConstraintLayout mContentFl;
    /**
     * Plays full-screen SVGA gift effects started by startGif. onDestroy stops its animation and
     * then sets it to null.
     */
    @BindView(R.id.gif_sv)
    SVGAImageView mGifSv;
    /**
     * Handed to GiftAnimManager in initConfig as the parent for the sliding gift banners.
     */
    @BindView(R.id.gift_container_ll)
    LinearLayout mGiftContainerLl;
    @BindView(R.id.top_info_ll)
    LinearLayout mTopInfoLl;
    @BindView(R.id.head_iv)
    ImageView mHeadIv;
    @BindView(R.id.nick_tv)
    TextView mNickTv;
    @BindView(R.id.focus_number_tv)
    TextView mFocusNumberTv;
    @BindView(R.id.focus_tv)
    TextView mFocusTv;
    /**
     * Room-size label, set first from room info and later rebuilt by onBigRoomCountChange. Tapping
     * it opens the viewer list unless the pause configuration is on.
     */
    @BindView(R.id.total_number_tv)
    TextView mTotalNumberTv;
    @BindView(R.id.top_user_rv)
    RecyclerView mTopUserRv;
    @BindView(R.id.message_rv)
    RecyclerView mMessageRv;
    @BindView(R.id.start_live_fl)
    FrameLayout mStartLiveFl;
    @BindView(R.id.start_bottom_ll)
    LinearLayout mStartBottomLl;
    @BindView(R.id.live_end_tv)
    TextView mLiveEndTv;
    /**
     * Shown over the viewer's screen in initView and hidden once playVideoWithUrl has started a
     * stream.
     */
    @BindView(R.id.furry_cover_iv)
    ImageView mFurryCoverIv;

    private long mRoomId;
    /**
     * IM group id. Viewers take it from the chat_room_id extra; the broadcaster takes it from the
     * start-live response. Incoming messages are accepted only when their group peer equals its
     * decimal text, and userExitRoom quits this group.
     */
    private long mChatRoomId;
    /**
     * Own name and avatar, copied into every outgoing gift or gold payload. They come from the
     * stored login user when both are non-empty, otherwise from the index request, and stay null
     * until that request answers.
     */
    private String mSelfNickName;
    private String mSelfHeadUrl;
    private String mShareUrl;
    private SZCoverBean mCoverBean;
    private String mActorHeadImg;
    /**
     * Id of the streamer shown in the header, 0 when the extra is missing. It is sent as
     * coverConsumeUserId when rewarding and as the anchor when loading room info.
     */
    private int mActorId;
    /**
     * Balance written by getMyGold each time the reward dialog opens. It stays 0 until the first
     * answer, so any item with a positive price is refused locally until then.
     */
    private int mMyGoldNumber;
    /**
     * Group conversation fetched in joinChatRoom. sendMessage refuses to send while it is null,
     * which is the case for the broadcaster until startLive succeeds.
     */
    private TIMConversation mConversation;
    /**
     * Chat rows come in three kinds: type 1 for text messages, type 2 for a nickname-only row from
     * count changes, and type 3 for room warnings.
     */
    private BigRoomChatAdapter mTextRecyclerAdapter;
    private TopUserAdapter mTopUserRecyclerAdapter;
    /**
     * A value of 1 takes the broadcasting path: start panel, group creation and closeLiveTelecast.
     * Any other value, including the default 0, takes the viewing path.
     */
    private int mFromType;
    /**
     * Viewer count from room info, added to live counts in onBigRoomCountChange. It is 0 until
     * room info arrives.
     */
    int viewNumber = 0;
    @BindView(R.id.input_tv)
    TextView inputTv;
    /**
     * Stream player. It is set to null after stopPlayback when a viewer closes the stream and in
     * onDestroy, and playVideoWithUrl checks for that null.
     */
    @BindView(R.id.video_view)
    PLVideoView videoView;


    @Override
    protected boolean supportFullScreen() {
        return true;
    }


    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_big_house_layout);
    }

    @Override
    protected void onBigRoomCountChange(int count, String nickName) {
        LogUtils.logMessage("大房间人数变化: " + count);
        // Rebuilds the counter from the reported count plus viewNumber plus 20, without the
        // ten-thousand abbreviation. For example, count 5 with viewNumber 100 shows "125". This
        // text replaces whatever getActorInfo put in the label.
        String countText = String.valueOf(count+ viewNumber+20);
        mTotalNumberTv.setText(countText);
        // A non-empty nickname adds a type 2 row holding only that name and scrolls to it. The
        // null checks skip the row if the adapter or the list is not set yet.
        if (!TextUtils.isEmpty(nickName)) {
            SZBigRoomTextBean bigRoomTextBean = new SZBigRoomTextBean();
            bigRoomTextBean.nickName = nickName;
            bigRoomTextBean.type = 2;
            if (mTextRecyclerAdapter != null) {
                mTextRecyclerAdapter.addMessage(bigRoomTextBean);
                if (mMessageRv != null) {
                    mMessageRv.scrollToPosition(mTextRecyclerAdapter.getLastPosition());
                }
            }
        }
    }

    /**
     * One ButterKnife handler for every listed id. Each case only opens a dialog, starts a request
     * or changes visibility; the network cases report back through their own callbacks.
     */
    @OnClick({R.id.close_iv,
            R.id.gift_iv,
            R.id.input_tv,
            R.id.focus_tv,
            R.id.living_layout_fl,
            R.id.start_live_tv,
            R.id.beauty_tv,
            R.id.live_close_iv,
            R.id.deal_one_tv,
            R.id.connect_tv,
            R.id.total_number_tv,
            R.id.head_iv
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_iv:
                finish();
                break;
            case R.id.gift_iv:
                showRewardDialog();
                break;
            case R.id.input_tv:
                showInputDialog();
                break;
            case R.id.focus_tv:
                // Follow and avatar actions need an actor id above 0, so with the default 0 from a
                // missing extra they do nothing.
                if (mActorId > 0) {
                    saveFollow(mActorId);
                }
                break;
            case R.id.living_layout_fl:
                // Tapping the live area toggles the chat list between VISIBLE and INVISIBLE. A new
                // text message makes the list visible again in addNewMessage.
                if (mMessageRv.getVisibility() == View.VISIBLE) {
                    mMessageRv.setVisibility(View.INVISIBLE);
                } else {
                    mMessageRv.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.start_live_tv:
                // The loading dialog opened here is closed on every outcome of startLive's
                // callback.
                showLoadingDialog();
                startLive();
                break;
            case R.id.beauty_tv:
                mStartBottomLl.setVisibility(View.GONE);
                break;
            case R.id.live_close_iv:
                // The broadcaster ends the broadcast on the server and finishes only on status 1.
                // A viewer stops playback and nulls the player first, so a second tap finds it
                // null and does nothing. The screen then closes only when userExitRoom gets status
                // 1.
                if (mFromType == 1) {
                    actorCloseLive();
                } else {
                    if (videoView != null) {
                        videoView.stopPlayback();
                        videoView = null;
                        userExitRoom();
                    }
                }
                break;
            case R.id.total_number_tv:
                // The viewer list opens only when the pause configuration is off, matching the
                // views that initView hides.
                if (!PauseConfig.shouldUsePauseActivity()) {
                    showUserDialog();
                }
                break;
            case R.id.connect_tv:
                new ServiceWechatDialog(this).show();
                break;
            case R.id.deal_one_tv:
                startActivity(new Intent(getApplicationContext(), SZHelpCenterActivity.class));
                break;
            case R.id.head_iv:
                if (mActorId > 0) {
                    showUserInfoDialog(mActorId);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onContentAdded() {
        needHeader(false);
        // Extras are read before initConfig and initView because the view branch, joinChatRoom and
        // getActorInfo all depend on mFromType and mActorId. Each id is read as an int with
        // default 0, and mRoomId widens it to long.
        mFromType = getIntent().getIntExtra("from_type", 0);
        mRoomId = getIntent().getIntExtra("room_id", 0);
        mActorId = getIntent().getIntExtra("actor_id", 0);

        // initConfig runs first so the banner container and the message listener are in place
        // before initView joins the group and starts its requests.
        initConfig();
        initTTT();
        initView();

    }


    //退出房间后，需要停止视频播放器
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Removing the listener stops the IM SDK from calling into this destroyed activity.
            // Because all teardown steps share one try block, a failure in one step skips the
            // steps after it but does not crash onDestroy.
            TIMManager.getInstance().removeMessageListener(this);
            GiftAnimManager.release();
            if (mGifSv != null) {
                mGifSv.stopAnimation(true);
                mGifSv = null;
            }
            if (videoView != null) {
                videoView.stopPlayback();
                videoView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void delayShow() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and ignored, so the screen closes only through close_iv or the
        // finish calls in the exit callbacks.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 接收到新消息
     *
     * @param list 新消息列表
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        LogUtils.logMessage("大房间聊天页面新消息来了");
        // Each message is checked on its own. Only group messages whose peer matches mChatRoomId
        // reach addNewMessage; private chats and other groups are dropped. The method returns true
        // for every batch.
        for (TIMMessage message : list) {
            TIMConversation conversation = message.getConversation();
            // 群消息
            if (conversation != null && conversation.getType() == TIMConversationType.Group
                    && String.valueOf(mChatRoomId).equals(conversation.getPeer())) {
                addNewMessage(message);
            }
        }
        return true;
    }


    private void showRewardDialog() {
        // A fresh dialog is built on each open, so the selection and the balance text start over.
        // The window is stretched to the display width and anchored at the bottom, and it is shown
        // only while the activity is not finishing.
        Dialog dialog = new Dialog(this, R.style.DialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.sz_dialog_gift_layout, null);
        setGiftDialogView(view, dialog);
        dialog.setContentView(view);
        Point outSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(outSize);
        Window window = dialog.getWindow();
        if (window != null) {
            window.getAttributes().width = outSize.x;
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomPopupAnimation);
        }
        dialog.setCanceledOnTouchOutside(true);
        if (!SZBigHouseActivity.this.isFinishing()) {
            dialog.show();
        }
    }


    private List<SZGoldBean> getLocalRedList() {
        // Fixed amounts for the gold tab, each paired with a drawable: 99, 188, 520, 999, 1314 and
        // 8888. Adding them at indexes 0 to 5 keeps that order, and in the three-column grid they
        // form two rows.
        List<SZGoldBean> goldBeans = new ArrayList<>();
        SZGoldBean odeGold = new SZGoldBean();
        odeGold.resourceId = R.drawable.sz_reward_gold_one;
        odeGold.goldNumber = 99;
        SZGoldBean twoGold = new SZGoldBean();
        twoGold.resourceId = R.drawable.sz_reward_gold_two;
        twoGold.goldNumber = 188;
        SZGoldBean threeGold = new SZGoldBean();
        threeGold.resourceId = R.drawable.sz_reward_gold_three;
        threeGold.goldNumber = 520;
        SZGoldBean fourGold = new SZGoldBean();
        fourGold.resourceId = R.drawable.sz_reward_gold_four;
        fourGold.goldNumber = 999;
        SZGoldBean fiveGold = new SZGoldBean();
        fiveGold.resourceId = R.drawable.sz_reward_gold_five;
        fiveGold.goldNumber = 1314;
        SZGoldBean sixGold = new SZGoldBean();
        sixGold.resourceId = R.drawable.sz_reward_gold_six;
        sixGold.goldNumber = 8888;
        goldBeans.add(0, odeGold);
        goldBeans.add(1, twoGold);
        goldBeans.add(2, threeGold);
        goldBeans.add(3, fourGold);
        goldBeans.add(4, fiveGold);
        goldBeans.add(5, sixGold);
        return goldBeans;
    }

    private void initConfig() {
        // GiftAnimManager must have its container before any banner runs. onDestroy undoes this
        // setup with release() and removeMessageListener.
        GiftAnimManager.init(this);
        GiftAnimManager.setContainer(mGiftContainerLl);
        TIMManager.getInstance().addMessageListener(this);
    }

    private void getActorInfo(String userId, String anchorId) {
        // Fetches room info for anchorId on behalf of userId; both ids go as strings inside the
        // signed param field.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("anchorId", anchorId);
        PostFormBuilder paramRequestBuilder = OkHttpUtils.post();
        paramRequestBuilder.url("https://server.example/api/app/userMixBigRoom.html");
        paramRequestBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(params));

        paramRequestBuilder.build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZBigRoomInfoBean<SZBigRoomUserBean>>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZBigRoomInfoBean<SZBigRoomUserBean>> response, int id) {
                        // Only status 1 with a room object updates the screen. Any other answer,
                        // and any transport error, leaves the screen unchanged.
                        if (response != null && response.m_istatus == 1) {
                            SZBigRoomInfoBean<SZBigRoomUserBean> roomInfo = response.m_object;
                            if (roomInfo != null) {
                                //记录视频路径并播放直播流
                                String liveUrl = roomInfo.liveUrl;
                                // The stream starts only when the room reports a non-empty liveId,
                                // and the content layout is then swapped for the player. An empty
                                // liveUrl leaves the player visible but idle, because
                                // playVideoWithUrl returns early.
                                if (!TextUtils.isEmpty(roomInfo.liveId)) {
                                    mContentFl.setVisibility(View.GONE);
                                    videoView.setVisibility(View.VISIBLE);
                                    playVideoWithUrl(liveUrl);
                                }
                                mTopInfoLl.setVisibility(View.VISIBLE);
                                mActorHeadImg = roomInfo.t_handImg;
                                if (!TextUtils.isEmpty(mActorHeadImg)) {
                                    GlideImageLoader.loadHeadImage(SZBigHouseActivity.this, mActorHeadImg, mHeadIv);
                                } else {
                                    mHeadIv.setImageResource(R.drawable.sz_default_head_img);
                                }
                                mNickTv.setText(roomInfo.t_nickName);
                                int followNumber = roomInfo.followNumber;
                                // Counts up to 9999 show as plain digits. Larger counts are
                                // divided by 10000, rounded up to one decimal and given the
                                // ten-thousand suffix, so 12345 shows 1.3 and 20000 shows 2.0. A
                                // count of 0 or less leaves the view as the layout set it.
                                if (followNumber > 0) {
                                    String followText;
                                    if (followNumber < 10000) {
                                        followText = String.valueOf(followNumber);
                                    } else {
                                        followText = new BigDecimal(followNumber)
                                                .divide(new BigDecimal(10000), 1, RoundingMode.UP)
                                                + mContext.getString(R.string.number_ten_thousand);
                                    }
                                    mFocusNumberTv.setText(followText);
                                }

                                //是否已关注
                                if (roomInfo.isFollow == 0
                                        && ("" + SZAppManager.getInstance().getUserInfo().t_id).equals(userId)) {
                                    //未关注时显示关注按钮
                                    mFocusTv.setVisibility(View.VISIBLE);
                                }
                                String viewText;
                                // The count is kept in viewNumber for onBigRoomCountChange and
                                // formatted like the follow count, so 15000 shows 1.5 with the
                                // suffix. Unlike the follow count, 0 is still written.
                                viewNumber = roomInfo.viewer;
                                if (viewNumber < 10000) {
                                    viewText = String.valueOf(viewNumber);
                                } else {
                                    viewText = new BigDecimal(viewNumber)
                                            .divide(new BigDecimal(10000), 1, RoundingMode.UP)
                                            + mContext.getString(R.string.number_ten_thousand);
                                }
                                mTotalNumberTv.setText(viewText);
                                //最新贡献用户
                                List<SZBigRoomUserBean> users = roomInfo.devoteList;
                                // The contributor strip is replaced only when the list is
                                // non-empty, so an empty devoteList keeps the previous users.
                                if (users != null && users.size() > 0) {
                                    mTopUserRecyclerAdapter.setUsers(users);
                                }
                                //显示警告信息提示
                                String warning = roomInfo.warning;
                                // A warning becomes a type 3 chat row, and it is dropped if the
                                // adapter is not set.
                                if (!TextUtils.isEmpty(warning) && mTextRecyclerAdapter != null) {
                                    SZBigRoomTextBean textBean = new SZBigRoomTextBean();
                                    textBean.content = warning;
                                    textBean.type = 3;
                                    mTextRecyclerAdapter.addMessage(textBean);
                                }
                                //直播未开始
                                if (roomInfo.isDebut == 0) {
                                    mLiveEndTv.setText(getString(R.string.live_not_start));
                                    mLiveEndTv.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
    }

    private void getGiftList() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        PostFormBuilder paramRequestBuilder = OkHttpUtils.post();
        paramRequestBuilder.url("https://server.example/api/app/getGiftList.html");
        paramRequestBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        paramRequestBuilder.build()
                .execute(new BaseResponseCallback<SZBaseListResponse<SZGiftBean>>() {
                    @Override
                    public void onResponse(SZBaseListResponse<SZGiftBean> response, int id) {
                        // On failure or an empty list the earlier mGiftBeans stays, so a dialog
                        // opened before any list loads shows no pages.
                        if (response != null && response.m_istatus == 1) {
                            List<SZGiftBean> giftBeans = response.m_object;
                            if (giftBeans != null && giftBeans.size() > 0) {
                                mGiftBeans = giftBeans;
                            }
                        }
                    }
                });
    }

    private void getMyGold(TextView goldView) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        PostFormBuilder paramRequestBuilder = OkHttpUtils.post();
        paramRequestBuilder.url("https://server.example/api/app/getQueryUserBalance.html");
        paramRequestBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        paramRequestBuilder.build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZBalanceBean>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZBalanceBean> response, int id) {
                        // The balance is stored for the reward price checks and written into the
                        // dialog's gold view. That view is made visible only after a successful
                        // answer.
                        if (response != null && response.m_istatus == 1) {
                            SZBalanceBean balanceBean = response.m_object;
                            if (balanceBean != null) {
                                mMyGoldNumber = balanceBean.amount;
                                String goldText = getResources().getString(R.string.can_use_gold) + mMyGoldNumber;
                                goldView.setText(goldText);
                                goldView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    private void getSelfInfo() {
        String headImg = SharedPrefsHelper.getLoginUser(mContext).headUrl;
        String nickName = SharedPrefsHelper.getLoginUser(mContext).nickName;
        // Both stored values must be non-empty to skip the request. Otherwise the index request
        // sets both fields from its answer, even when those values are empty.
        if (!TextUtils.isEmpty(headImg) && !TextUtils.isEmpty(nickName)) {
            mSelfHeadUrl = headImg;
            mSelfNickName = nickName;
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("userId", getLoginUserId());
            PostFormBuilder paramRequestBuilder = OkHttpUtils.post();
            paramRequestBuilder.url("https://server.example/api/app/index.html");
            paramRequestBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(params));
            paramRequestBuilder.build()
                    .execute(new BaseResponseCallback<SZBaseResponse<SZUserCenterBean>>() {
                        @Override
                        public void onResponse(SZBaseResponse<SZUserCenterBean> response, int id) {
                            if (response != null && response.m_istatus == 1) {
                                SZUserCenterBean centerBean = response.m_object;
                                if (centerBean != null) {
                                    mSelfHeadUrl = centerBean.handImg;
                                    mSelfNickName = centerBean.nickName;
                                }
                            }
                        }
                    });
        }
    }

    private void getShareUrl() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        PostFormBuilder paramRequestBuilder = OkHttpUtils.post();
        paramRequestBuilder.url("https://server.example/api/share/getSpreadUrl.html");
        paramRequestBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        paramRequestBuilder.build()
                .execute(new BaseResponseCallback<SZBaseResponse<String>>() {
                    @Override
                    public void onResponse(SZBaseResponse<String> response, int id) {
                        // mShareUrl changes only when the server returns a non-empty link.
                        if (response != null && response.m_istatus == 1) {
                            String shareUrl = response.m_object;
                            if (!TextUtils.isEmpty(shareUrl)) {
                                mShareUrl = shareUrl;
                            }
                        }
                    }
                });
    }

    private void getUserCoverImg() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        PostFormBuilder paramRequestBuilder = OkHttpUtils.post();
        paramRequestBuilder.url("https://server.example/api/app/getUserCoverImg.html");
        paramRequestBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        paramRequestBuilder.build().execute(new BaseResponseCallback<SZBaseResponse<SZCoverBean>>() {
            @Override
            public void onResponse(SZBaseResponse<SZCoverBean> response, int id) {
                // The cover goes into the broadcaster's start panel with rounded corners.
                // mCoverBean is kept even when its image is empty.
                if (response != null && response.m_istatus == 1) {
                    mCoverBean = response.m_object;
                    if (mCoverBean != null && !TextUtils.isEmpty(mCoverBean.t_cover_img)) {
                        GlideImageLoader.loadImageRounded(SZBigHouseActivity.this, mCoverBean.t_cover_img, mCoverIv);
                    }
                }
            }
        });
    }

    private void initShare() {
        // A saved link is used as is, and the request runs only when none is saved.
        String shareUrl = SharedPrefsHelper.getShareUrl(getApplicationContext());
        if (!TextUtils.isEmpty(shareUrl)) {
            mShareUrl = shareUrl;
        } else {
            getShareUrl();
        }

    }


    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // Broadcaster path: shows the start panel and camera icon and loads the cover; the group
        // is joined later from startLive. Touching the panel forwards a click, shows the bottom
        // bar that beauty_tv hides, and returns false so the touch is not consumed.
        if (mFromType == 1) {
            mStartLiveFl.setVisibility(View.VISIBLE);
            mCameraIv.setVisibility(View.VISIBLE);
            mStartLiveFl.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.performClick();
                    mStartBottomLl.setVisibility(View.VISIBLE);
                    return false;
                }
            });
            getUserCoverImg();
        } else {
            // Viewer path: joins the group named by the chat_room_id extra and loads room info
            // with the current user as viewer and mActorId as anchor.
            if (PauseConfig.shouldUsePauseActivity()) {
                ivGift.setVisibility(View.GONE);
                inputTv.setVisibility(View.GONE);
                ivShare.setVisibility(View.GONE);
                rrFans.setVisibility(View.GONE);
            } else {
                rrFans.setVisibility(View.VISIBLE);
                ivGift.setVisibility(View.VISIBLE);
                inputTv.setVisibility(View.VISIBLE);
                ivShare.setVisibility(View.VISIBLE);
            }
            mLivingLayoutFl.setVisibility(View.VISIBLE);
            mFurryCoverIv.setVisibility(View.VISIBLE);
            mCameraIv.setVisibility(View.GONE);
            long longExtra = getIntent().getIntExtra("chat_room_id", 0);
            mChatRoomId = longExtra;
            joinChatRoom(String.valueOf(mChatRoomId));
            getActorInfo(getLoginUserId(), String.valueOf(mActorId));
        }
        // The adapters are created after the mode branch. Tapping a contributor whose id is above
        // 0 opens that user's info dialog.
        mTopUserRecyclerAdapter = new TopUserAdapter(this);
        mTopUserRv.setAdapter(mTopUserRecyclerAdapter);
        LinearLayoutManager topLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mTopUserRv.setLayoutManager(topLayoutManager);
        mTopUserRecyclerAdapter.setOnUserClickListener(new TopUserAdapter.OnUserClickListener() {
            @Override
            public void onUserClick(SZBigRoomUserBean bigRoomUserBean) {
                int userId = bigRoomUserBean.t_id;
                if (userId > 0) {
                    showUserInfoDialog(userId);
                }
            }
        });
        mTextRecyclerAdapter = new BigRoomChatAdapter(this);
        LinearLayoutManager messageLayoutManager = new LinearLayoutManager(this);
        mMessageRv.setLayoutManager(messageLayoutManager);
        mMessageRv.setAdapter(mTextRecyclerAdapter);

        // These loads run in both modes.
        getGiftList();
        getSelfInfo();
        initShare();
    }

    private void initTTT() {
    }


    private void joinChatRoom(String chatRoomId) {
        // Mode 1 creates an AVChatRoom group whose name and id are both chatRoomId; other modes
        // apply to join it. In either case the conversation is fetched at once without waiting for
        // the callbacks, which only log. A send can therefore go out before creating or joining
        // completes.
        if (mFromType == 1) {
            TIMGroupManager.CreateGroupParam createGroupParam =
                    new TIMGroupManager.CreateGroupParam("AVChatRoom", chatRoomId);
            createGroupParam.setGroupId(chatRoomId);
            TIMGroupManager.getInstance().createGroup(createGroupParam, new TIMValueCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    LogUtils.logMessage("创建群成功, 群ID: " + s);
                }

                @Override
                public void onError(int i, String s) {
                    LogUtils.logMessage("创建群失败. code: " + i + " errmsg: " + s);
                }
            });
        } else {
            TIMGroupManager.getInstance().applyJoinGroup(chatRoomId, "some reason", new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    LogUtils.logMessage("申请加入群失败" +
                            " err code = " + code + ", desc = " + desc);
                }

                @Override
                public void onSuccess() {
                    LogUtils.logMessage("申请加入群成功 success");
                }
            });
        }
        mConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, chatRoomId);
    }

    private void parseCustomMessage(String data) {
        try {
            SZCustomMessageBean messageBean = JSON.parseObject(data, SZCustomMessageBean.class);
            if (messageBean != null) {
                // Type "0" marks gold, whose name is replaced by the local gold label. A null type
                // or malformed JSON throws, the catch prints it, and that payload is skipped.
                if (messageBean.type.equals("0")) {
                    messageBean.gift_name = getResources().getString(R.string.gold);
                }
                // The sliding gift banner shows every payload. Gold payloads from reWardGold
                // carry no gif url, so startGif returns at once for them.
                showGiftAnim(messageBean);
                startGif(messageBean.gift_gif_url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playVideoWithUrl(String url) {

        // Returns early when the player has been released, the url is empty or a stream is already
        // playing, so repeated room-info answers do not restart playback. Playback loops, and the
        // cover image is hidden once start is called.
        if (videoView == null) return;
        if (TextUtils.isEmpty(url)) return;
        if (videoView.isPlaying()) return;
        String videoPath = url;
        videoView.setVideoPath(videoPath);
        videoView.requestFocus();
        videoView.setLooping(true);

        videoView.start();
        mFurryCoverIv.setVisibility(View.GONE);
    }



    /**
     * Charges one unit of the gift on the server. Only status 1 builds a type "1" payload with the
     * gift's id, name, image urls, price and the sender's name and avatar, and sends it to the
     * group. Status -1 means not enough gold; any other status or a null response shows a payment
     * failure. Transport errors are left to BaseResponseCallback's onError.
     */
    private void reWardGift(SZGiftBean giftBean) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        params.put("coverConsumeUserId", String.valueOf(mActorId));
        params.put("giftId", String.valueOf(giftBean.t_gift_id));
        params.put("giftNum", "1");
        PostFormBuilder paramRequestBuilder = OkHttpUtils.post();
        paramRequestBuilder.url("https://server.example/api/app/userGiveGift.html");
        paramRequestBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        paramRequestBuilder.build()
                .execute(new BaseResponseCallback<SZBaseResponse>() {
                    @Override
                    public void onResponse(SZBaseResponse response, int id) {
                        if (response == null) {
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.pay_fail);
                            return;
                        }
                        if (response.m_istatus == 1) {
                            SZCustomMessageBean messageBean = new SZCustomMessageBean();
                            messageBean.type = "1";
                            messageBean.gift_id = giftBean.t_gift_id;
                            messageBean.gift_name = giftBean.t_gift_name;
                            messageBean.gift_still_url = giftBean.t_gift_still_url;
                            messageBean.gift_gif_url = giftBean.t_gift_gif_url;
                            messageBean.gold_number = giftBean.t_gift_gold;
                            messageBean.nickName = mSelfNickName;
                            messageBean.headUrl = mSelfHeadUrl;
                            String message = JSON.toJSONString(messageBean);
                            if (!TextUtils.isEmpty(message)) {
                                TIMCustomElem timCustomElem = new TIMCustomElem();
                                // The payload bytes use the platform default charset, and
                                // addNewMessage decodes them with the same default.
                                timCustomElem.setData(message.getBytes());
                                timCustomElem.setDesc(getString(R.string.get_a_gift));
                                sendMessage(timCustomElem);
                            }
                        } else if (response.m_istatus == -1) {
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.gold_not_enough);
                        } else {
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.pay_fail);
                        }
                    }
                });
    }

    /**
     * Follows the same flow as reWardGift, but for a gold amount. The type "0" payload carries
     * gold_number and the gold label and has no image or gif url. Unlike the gift path, a
     * transport error and an unknown status both show the system error toast.
     */
    private void reWardGold(final int gold) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        params.put("coverConsumeUserId", String.valueOf(mActorId));
        params.put("gold", String.valueOf(gold));
        PostFormBuilder paramRequestBuilder = OkHttpUtils.post();
        paramRequestBuilder.url("https://server.example/api/app/sendRedEnvelope.html");
        paramRequestBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        paramRequestBuilder.build()
                .execute(new BaseResponseCallback<SZBaseResponse>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
                    }

                    @Override
                    public void onResponse(SZBaseResponse response, int id) {
                        if (response == null) {
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.pay_fail);
                            return;
                        }
                        if (response.m_istatus == 1) {
                            SZCustomMessageBean messageBean = new SZCustomMessageBean();
                            messageBean.type = "0";
                            messageBean.gold_number = gold;
                            messageBean.gift_name = getResources().getString(R.string.gold);
                            messageBean.nickName = mSelfNickName;
                            messageBean.headUrl = mSelfHeadUrl;
                            String message = JSON.toJSONString(messageBean);
                            if (!TextUtils.isEmpty(message)) {
                                TIMCustomElem timCustomElem = new TIMCustomElem();
                                timCustomElem.setData(message.getBytes());
                                timCustomElem.setDesc(getString(R.string.get_a_gift));
                                sendMessage(timCustomElem);
                            }
                        } else if (response.m_istatus == -1) {
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.gold_not_enough);
                        } else {
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
                        }
                    }
                });
    }

    /**
     * Success needs status 1 and a server message that contains the local success string. Only
     * then is the message shown and the follow button hidden; status 1 with any other message
     * shows nothing.
     */
    private void saveFollow(int coverFollowUserId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        params.put("coverFollowUserId", String.valueOf(coverFollowUserId));
        PostFormBuilder paramRequestBuilder = OkHttpUtils.post();
        paramRequestBuilder.url("https://server.example/api/app/saveFollow.html");
        paramRequestBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        paramRequestBuilder.build()
                .execute(new BaseResponseCallback<SZBaseResponse>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
                    }

                    @Override
                    public void onResponse(SZBaseResponse response, int id) {
                        if (response == null || response.m_istatus != 1) {
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
                            return;
                        }
                        String toastText = response.m_strMessage;
                        if (!TextUtils.isEmpty(toastText)) {
                            if (toastText.contains(getResources().getString(R.string.success_str))) {
                                ToastUtil.showToastTextIn(getApplicationContext(), toastText);
                                mFocusTv.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Wraps one element into a new message, and a non-zero addElement result aborts with a toast.
     * Sending needs mConversation from joinChatRoom. On success the sent message is added to the
     * screen through addNewMessage; on failure only the log and ChatHelper.handleImError run.
     */
    private void sendMessage(TIMElem timElem) {
        // 构造一条消息
        TIMMessage msg = new TIMMessage();
        // 添加消息元素
        if (msg.addElement(timElem) != 0) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.element_send_fail);
            return;
        }
        if (mConversation != null) {
            if (timElem != null) {
                mConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                    @Override
                    public void onError(int code, String desc) {//发送消息失败
                        LogUtils.logMessage("TIM send message failed. code: " + code + " errmsg: " + desc);
                        String error = getString(R.string.send_fail) + desc;
                        ChatHelper.handleImError(code);
                    }

                    @Override
                    public void onSuccess(TIMMessage msg) {//发送消息成功
                        LogUtils.logMessage("TIM SendMsg ok");
                        //消息添加到列表显示
                        addNewMessage(msg);
                    }
                });
            } else {
                ToastUtil.showToastResIn(getApplicationContext(), R.string.element_send_fail);
            }
        } else {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.tim_send_fail);
        }
    }

    private void addNewMessage(TIMMessage message) {
        // Walks every element of the message. Text becomes a type 1 row with the sender's
        // nickname, makes the list visible if it was hidden and scrolls to the last item. Custom
        // elements go to parseCustomMessage, and all other element types are ignored.
        for (int i = 0; i < message.getElementCount(); i++) {
            final TIMElem elem = message.getElement(i);
            //获取当前元素的类型
            TIMElemType elemType = elem.getType();
            if (elemType == TIMElemType.Text) {
                // 处理文本消息
                TIMTextElem e = (TIMTextElem) elem;
                SZBigRoomTextBean textBean = new SZBigRoomTextBean();
                textBean.content = e.getText();
                textBean.type = 1;
                textBean.nickName = message.getSenderNickname();
                mTextRecyclerAdapter.addMessage(textBean);
                if (mMessageRv.getVisibility() != View.VISIBLE) {
                    mMessageRv.setVisibility(View.VISIBLE);
                }
                mMessageRv.scrollToPosition(mTextRecyclerAdapter.getItemCount() - 1);

            } else if (elemType == TIMElemType.Custom) {
                // 处理自定义（礼物消息）
                parseCustomMessage(new String(((TIMCustomElem) elem).getData()));
            }
        }
    }

    /**
     * Wires the gift tab, gold tab, balance text, charge button and reward button of one dialog.
     * The gift tab starts selected, and the balance request starts at once.
     */
    private void setGiftDialogView(final View view, final Dialog dialog) {
        RecyclerView giftRv = view.findViewById(R.id.gift_rv);
        RecyclerView redRv = view.findViewById(R.id.red_rv);
        final LinearLayout indicatorLl = view.findViewById(R.id.indicator_ll);
        final TextView giftTv = view.findViewById(R.id.gift_tv);
        final TextView redTv = view.findViewById(R.id.red_tv);
        final TextView goldTv = view.findViewById(R.id.gold_tv);
        TextView chargeTv = view.findViewById(R.id.charge_tv);
        TextView rewardTv = view.findViewById(R.id.reward_tv);
        giftTv.setSelected(true);
        redTv.setSelected(false);
        giftRv.setVisibility(View.VISIBLE);
        redRv.setVisibility(View.GONE);
        indicatorLl.setVisibility(View.VISIBLE);
        getMyGold(goldTv);
        List<List<SZGiftBean>> giftRows = new ArrayList<>();
        if (mGiftBeans != null && mGiftBeans.size() > 0) {
            // Gifts are split into pages of eight as subList views over mGiftBeans. For example,
            // 19 gifts give pages 0-8, 8-16 and 16-19; 16 gifts give two full pages; 5 gifts give
            // one page holding the whole list.
            int jie = mGiftBeans.size() / 8;
            int yu = mGiftBeans.size() % 8;
            if (jie > 0) {
                for (int i = 1; i <= jie; i++) {
                    giftRows.add(i - 1, mGiftBeans.subList((i - 1) * 8, i * 8));
                }
                if (yu != 0) {
                    giftRows.add(jie, mGiftBeans.subList(jie * 8, mGiftBeans.size()));
                }
            } else {
                giftRows.add(0, mGiftBeans);
            }
        }
        final List<ImageView> indicators = new ArrayList<>();
        final SZViewPagerLayoutManager pagerLayoutManager = new
                SZViewPagerLayoutManager(this, LinearLayoutManager.HORIZONTAL);
        giftRv.setLayoutManager(pagerLayoutManager);
        final GiftGroupAdapter giftGroupAdapter = new GiftGroupAdapter(this);
        giftRv.setAdapter(giftGroupAdapter);
        if (giftRows.size() > 0) {
            giftGroupAdapter.setGiftRows(giftRows);
            LinearLayout.LayoutParams lp;
            for (int i = 0; i < giftRows.size(); i++) {
                // One 6dp dot per page, with the first one white. leftMargin 10 is in raw pixels,
                // not dp.
                ImageView imageView = new ImageView(getApplicationContext());
                int width = DensityUtil.dp2px(getApplicationContext(), 6.0F);
                int height = DensityUtil.dp2px(getApplicationContext(), 6.0F);
                lp = new LinearLayout.LayoutParams(width, height);
                lp.leftMargin = 10;
                imageView.setLayoutParams(lp);
                if (i == 0) {
                    imageView.setImageResource(R.drawable.sz_shape_gift_indicator_white_back);
                } else {
                    imageView.setImageResource(R.drawable.sz_shape_gift_indicator_gray_back);
                }
                indicators.add(imageView);
                indicatorLl.addView(imageView);
            }
        }
        pagerLayoutManager.setPageListener(new TransferListener() {
            @Override
            public void onProgress(int position, boolean isNext) {
                // Highlights the dot whose index equals the page position and greys all the
                // others.
                if (indicators.size() > 0) {
                    for (int i = 0; i < indicators.size(); i++) {
                        if (i == position) {
                            indicators.get(i).setImageResource(R.drawable.sz_shape_gift_indicator_white_back);
                        } else {
                            indicators.get(i).setImageResource(R.drawable.sz_shape_gift_indicator_gray_back);
                        }
                    }
                }
            }

            @Override
            public void onFinish(boolean isNext, int id) {

            }

            @Override
            public void onCancel() {

            }
        });

        redRv.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        final GoldAdapter goldAdapter = new GoldAdapter(this);
        redRv.setAdapter(goldAdapter);
        goldAdapter.setGolds(getLocalRedList());

        // Tapping the active tab does nothing. Switching shows one list and hides the other, and
        // on the gold tab the dots are INVISIBLE, so they keep their space.
        giftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giftTv.isSelected()) {
                    return;
                }
                giftTv.setSelected(true);
                redTv.setSelected(false);
                giftRv.setVisibility(View.VISIBLE);
                redRv.setVisibility(View.GONE);
                indicatorLl.setVisibility(View.VISIBLE);
            }
        });
        redTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (redTv.isSelected()) {
                    return;
                }
                redTv.setSelected(true);
                giftTv.setSelected(false);
                redRv.setVisibility(View.VISIBLE);
                giftRv.setVisibility(View.GONE);
                indicatorLl.setVisibility(View.INVISIBLE);
            }
        });
        // Opens the charge screen and closes this dialog. The balance is fetched again the next
        // time the dialog opens.
        chargeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SZChargeActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        // Gift selection is stored on the shared gift beans, so every dismiss clears it and the
        // next dialog starts unselected. Gold selection lives in this dialog's own GoldAdapter and
        // is dropped with it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mGiftBeans != null && mGiftBeans.size() > 0) {
                    for (SZGiftBean giftBean : mGiftBeans) {
                        giftBean.isSelected = false;
                    }
                }
            }
        });
        rewardTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The active tab decides whether a gift or gold is sent. The price check uses the
                // locally known balance, and the server still answers -1 when gold is short. The
                // dialog closes right after the request starts, before its answer arrives.
                if (giftTv.isSelected()) {
                    SZGiftBean selectedGift = giftGroupAdapter.getSelectedGift();
                    if (selectedGift == null) {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.please_select_gift);
                        return;
                    }
                    if (selectedGift.t_gift_gold > mMyGoldNumber) {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.gold_not_enough);
                        return;
                    }
                    reWardGift(selectedGift);
                } else {
                    SZGoldBean selectedGold = goldAdapter.getSelectedGold();
                    if (selectedGold == null) {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.please_select_gold);
                        return;
                    }
                    if (selectedGold.goldNumber > mMyGoldNumber) {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.gold_not_enough);
                        return;
                    }
                    reWardGold(selectedGold.goldNumber);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Gift payloads (type "1") show a count of 1. Any other type shows gold_number as the count,
     * for example 520 for a 520-gold send.
     */
    private void showGiftAnim(SZCustomMessageBean messageBean) {
        SZAnimMessage animMessage = new SZAnimMessage();
        animMessage.userName = messageBean.nickName;
        animMessage.headUrl = messageBean.headUrl;
        animMessage.giftImgUrl = messageBean.gift_still_url;
        if (messageBean.type.equals("1")) {
            animMessage.giftNum = 1;
        } else {
            animMessage.giftNum = messageBean.gold_number;
        }
        animMessage.giftName = messageBean.gift_name;
        animMessage.giftType = messageBean.type;
        GiftAnimManager.showAnim(animMessage);
    }

    /**
     * Empty input keeps the dialog open and shows a toast. Other text is formatted by
     * MessageHelper before it is sent, and the dialog closes without waiting for the send result.
     */
    private void showInputDialog(){
        final SZInputDialogFragment newFragment = new SZInputDialogFragment();
        newFragment.setListener(new SZInputDialogFragment.SubmitListener() {
            @Override
            public void onSubmit(String content) {
                if (!TextUtils.isEmpty(content)) {
                    LogUtils.logMessage("发送文字: " + content);
                    content = MessageHelper.getInstance().formatText(getApplicationContext(), content);
                    TIMTextElem text = new TIMTextElem();
                    text.setText(content);
                    sendMessage(text);
                    newFragment.dismiss();
                } else {
                    ToastUtil.showToastResIn(getApplicationContext(), R.string.please_input_text_message);
                }
            }
        });
        newFragment.show(getSupportFragmentManager(), "tag");
    }

    /**
     * Both user dialogs get the id under the key actor_id. showUserDialog passes the room's actor,
     * and showUserInfoDialog passes whichever user was tapped.
     */
    private void showUserDialog() {
        Bundle args = new Bundle();
        args.putInt("actor_id", mActorId);
        SZUserDialogFragment dialog = new SZUserDialogFragment();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "tag");
    }

    private void showUserInfoDialog(int userId) {
        Bundle args = new Bundle();
        args.putInt("actor_id", userId);
        SZUserInfoDialogFragment dialog = new SZUserInfoDialogFragment();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "tag");
    }

    /**
     * Decodes an SVGA file from the url and plays it on mGifSv when decoding finishes. An empty
     * url does nothing, a malformed one is only printed, and decode errors are ignored.
     */
    private void startGif(String url) {
        if (!TextUtils.isEmpty(url)) {
            SVGAParser parser = new SVGAParser(this);
            try {
                parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        mGifSv.setImageDrawable(drawable);
                        mGifSv.startAnimation();
                    }

                    @Override
                    public void onError() {

                    }
                });
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Status 1 with a positive roomId and chatRoomId stores the chat room id, creates the group
     * through joinChatRoom and reloads room info with the user as both viewer and anchor. pushUrl
     * is only logged. Every path closes the loading dialog, and a non-1 status shows the server's
     * message or the generic open failure.
     */
    private void startLive() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        PostFormBuilder paramRequestBuilder = OkHttpUtils.post();
        paramRequestBuilder.url("https://server.example/api/app/openLiveTelecast.html");
        paramRequestBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        paramRequestBuilder.build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZStartBean>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.open_fail);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(SZBaseResponse<SZStartBean> response, int id) {
                        if (response == null) {
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.open_fail);
                            dismissLoadingDialog();
                            return;
                        }
                        if (response.m_istatus == 1) {
                            SZStartBean startBean = response.m_object;
                            if (startBean.roomId > 0) {
                                if (startBean.chatRoomId > 0) {
                                    mChatRoomId = startBean.chatRoomId;
                                    joinChatRoom(String.valueOf(mChatRoomId));
                                    String pushUrl = getLoginUserId() + "/" + startBean.roomId;
                                    LogUtils.logMessage("推流地址: " + pushUrl);
                                    //获取当前房间信息

                                    getActorInfo(getLoginUserId(), getLoginUserId());
                                    dismissLoadingDialog();
                                } else {
                                    dismissLoadingDialog();
                                }
                            } else {
                                dismissLoadingDialog();
                            }
                        } else {
                            String message = response.m_strMessage;
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtil.showToastTextIn(getApplicationContext(), message);
                            } else {
                                ToastUtil.showToastResIn(getApplicationContext(), R.string.open_fail);
                            }
                            dismissLoadingDialog();
                        }
                    }
                });
    }

    /**
     * Finishes only on status 1; any other answer leaves the screen open with no message.
     */
    private void actorCloseLive() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        PostFormBuilder paramRequestBuilder = OkHttpUtils.post();
        paramRequestBuilder.url("https://server.example/api/app/closeLiveTelecast.html");
        paramRequestBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        paramRequestBuilder.build()
                .execute(new BaseResponseCallback<SZBaseResponse>() {
                    @Override
                    public void onResponse(SZBaseResponse response, int id) {
                        if (response == null || response.m_istatus != 1) {
                            return;
                        }
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.have_finish_live);
                        finish();
                    }
                });
    }

    /**
     * Quits the IM group only after the server confirms with status 1. It then finishes at once
     * without waiting for the quit result, which is only logged.
     */
    private void userExitRoom() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        PostFormBuilder paramRequestBuilder = OkHttpUtils.post();
        paramRequestBuilder.url("https://server.example/api/app/userQuitBigRoom.html");
        paramRequestBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        paramRequestBuilder.build()
                .execute(new BaseResponseCallback<SZBaseResponse>() {
                    @Override
                    public void onResponse(SZBaseResponse response, int id) {
                        if (response == null || response.m_istatus != 1) {
                            return;
                        }
                        //退群
                        TIMGroupManager.getInstance().quitGroup(String.valueOf(mChatRoomId), new TIMCallBack() {
                            @Override
                            public void onError(int code, String desc) {
                                LogUtils.logMessage("退出群失败: code " + code + " desc: " + desc);
                            }

                            @Override
                            public void onSuccess() {
                                LogUtils.logMessage("退出群成功");
                            }
                        });
                        finish();
                    }
                });
    }

    @Override
    protected void beenShutDown() {
        super.beenShutDown();
    }

}
