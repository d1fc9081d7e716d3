/*
 * Runs a one-to-one video call screen: intent extras choose the mode, the peer and the room, an
 * RtcEngine renders local and remote video, and a server-issued token is used to join the room's
 * channel. The order is onContentAdded, then initData, then initIm and (once permissions are
 * granted) initAgoraEngine, then getToken, then joinChannel. The first remote join stops the
 * waiting UI, starts the on-screen clock and, in modes 0 and 3, asks the server to start billing.
 * Text and gift messages go over an IM C2C conversation, and incoming custom elements are parsed
 * as JSON to drive SVGA and banner animations. Every hang-up path posts to the server and then
 * ends in finishToComment, which tears the video down and finishes.
 */
package com.seltelor.lanveren.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.ChatMessageAdapter;
import app.adapter.GiftGroupAdapter;
import app.adapter.GoldAdapter;
import app.net.callback.ResultCallback;
import app.net.callback.TransferListener;
import app.chat.net.BaseResponseCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseListResponse;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.GameBean;
import com.seltelor.lanveren.bean.SZBalanceBean;
import com.seltelor.lanveren.bean.LanveRenMessageBean;
import com.seltelor.lanveren.bean.SZCustomMessageBean;
import com.seltelor.lanveren.bean.SZGiftBean;
import com.seltelor.lanveren.bean.SZGoldBean;
import com.seltelor.lanveren.bean.SZPersonBean;
import com.seltelor.lanveren.bean.SendGameBean;
import com.seltelor.lanveren.bean.TokenBean;
import com.seltelor.lanveren.dialog.GameInviteDialog;
import com.seltelor.lanveren.dialog.GameListDialog;
import com.seltelor.lanveren.dialog.GameReceivedDialog;
import com.seltelor.lanveren.helper.ChatHelper;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.seltelor.lanveren.helper.GoldNotEnoughLauncher;
import com.seltelor.lanveren.helper.SZAutoCallManager;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.layoutmanager.SZViewPagerLayoutManager;
import com.seltelor.lanveren.pause.PauseConfig;
import com.seltelor.lanveren.pause.SZPauseActivity;
import com.lanveren.util.DensityUtil;
import com.lanveren.util.LogUtils;
import com.lanveren.util.RingtonePlayer;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.TimeUtil;
import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.view.FaceUBaseDialog;
import com.seltelor.lanveren.view.SZSpreadView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.xbywyltjy.ag.R;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import okhttp3.Call;

/**
 * description ： 视频聊天页面
 */
public class SZVideoChatIOOneActivity extends SZBaseActivity implements TIMMessageListener {

    /**
     * Permissions that initData checks by index (0 audio, 1 camera, 2 storage) before creating the
     * engine; the whole array is requested again whenever any one of them is missing.
     */
    private static final String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Request code tied to engine creation. onRequestPermissionsResult acts only on this code, not
     * on the code 100 used by checkPermission.
     */
    private static final int PERMISSION_REQ_ID = 22;
    @BindView(R.id.iv_charges)
    ImageView ivCharge;
    @BindView(R.id.btn_user_mei_yan)
    ImageView btnUserMeiYan;
    @BindView(R.id.btn_user_small_game)
    ImageView btnUserSmallGame;
    /**
     * Created lazily by showBeautyDialog and then reused, so its listeners are attached only once
     * for the activity's lifetime.
     */
    private FaceUBaseDialog beautyDialog;
    @BindView(R.id.little_ll)
    LinearLayout mLittleLl;
    /**
     * Call engine, null until initAgoraEngine succeeds. The task that initData posts to the "chat"
     * thread may set it back to null when it still holds the engine from an earlier intent.
     */
    protected RtcEngine mTttRtcEngine;
    /**
     * Ringtone made by getSoundRing in onContentAdded. Subclasses can override the factory to
     * supply their own player.
     */
    protected RingtonePlayer soundRing;
    /**
     * Background handler on the "chat" HandlerThread. It must exist before initData runs, because
     * initData posts the release of the previous engine to it.
     */
    private Handler handler;
    /**
     * Started in onContentAdded and quit in onDestroy; its looper backs the handler field above.
     */
    private HandlerThread handlerThread;
    @BindView(R.id.name_tv)
    TextView mNameTv;
    @BindView(R.id.des_tv)
    TextView mDesTv;
    @BindView(R.id.content_fl)
    ConstraintLayout mContentFl;
    @BindView(R.id.remote_fl)
    ConstraintLayout mRemoteFl;
    @BindView(R.id.rule_ll)
    View mRuleLl;
    @BindView(R.id.head_ll)
    View mHeadLl;
    @BindView(R.id.head_iv)
    ImageView mHeadIv;
    @BindView(R.id.hang_up_tv)
    TextView mHangUpTv;
    @BindView(R.id.camera_ll)
    LinearLayout mCameraLl;
    @BindView(R.id.camera_iv)
    ImageView mCameraIv;
    @BindView(R.id.camera_tv)
    TextView mCameraTv;
    @BindView(R.id.close_video_iv)
    ImageView mCloseVideoIv;
    @BindView(R.id.spreadView)
    SZSpreadView mSpreadView;
    @BindView(R.id.close_micro_iv)
    ImageView mCloseMicroIv;
    protected TIMConversation mConversation;
    @BindView(R.id.text_list_rv)
    RecyclerView mTextListRv;
    @BindView(R.id.gif_sv)
    SVGAImageView mGifSv;
    @BindView(R.id.gift_head_iv)
    ImageView mGiftHeadIv;
    @BindView(R.id.gift_ll)
    LinearLayout mGiftLl;
    @BindView(R.id.gift_des_tv)
    TextView mGiftDesTv;
    @BindView(R.id.gift_number_tv)
    TextView mGiftNumberTv;
    @BindView(R.id.gift_iv)
    ImageView mGiftIv;
    @BindView(R.id.big_cover_black_v)
    View mBigCoverBlackV;
    @BindView(R.id.small_cover_black_v)
    View mSmallCoverBlackV;
    @BindView(R.id.have_off_camera_tv)
    TextView mHaveOffCameraTv;
    @BindView(R.id.info_age_tv)
    TextView mInfoAgeTv;
    @BindView(R.id.info_head_iv)
    ImageView mInfoHeadIv;
    @BindView(R.id.info_nick_tv)
    TextView mInfoNickTv;
    @BindView(R.id.info_ll)
    LinearLayout mInfoLl;
    @BindView(R.id.input_ll)
    LinearLayout mInputLl;
    @BindView(R.id.input_et)
    EditText mInputEt;
    @BindView(R.id.left_gold_tv)
    TextView mLeftGoldTv;
    /**
     * Gift catalogue shown in the reward dialog. It is replaced only when the server returns a
     * non-empty list, so a failed or empty fetch keeps the previous entries, and the dialog pages
     * are views over this same list.
     */
    private List<SZGiftBean> mGiftBeans = new ArrayList<>();
    /**
     * Local camera view. It sits in mContentFl (big) or mRemoteFl (small), depending on
     * mHaveSwitchBigToSmall.
     */
    private SurfaceView mLocalSurfaceView;
    /**
     * Remote video view, created on the first decoded remote frame and tagged with the remote uid
     * so it is not created twice.
     */
    private SurfaceView mRemoteSurfaceView;
    /**
     * Main-looper handler that drives the call clock and the delayed gift-banner hide. onDestroy
     * clears it and sets it to null, and the crash handler treats null as "activity already
     * destroyed".
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Elapsed call time in milliseconds despite the name. Each tick of mTimeRunnable adds 1000, so
     * after 65 ticks it holds 65000.
     */
    private long mCurrentSecond = 0L;
    /**
     * Chat list adapter, created in initTextChat. It must exist before any IM message or socket
     * hint arrives, because those paths call it without a null check (except the hint path).
     */
    private ChatMessageAdapter mTextRecyclerAdapter;
    /**
     * The from_type intent extra (0 to 3). It selects the waiting layout in initViewShow, whether
     * the ring plays, whether billing is started on join and whether the comment screen opens
     * after hang-up.
     */
    protected int mFromType;
    /**
     * Combo counter for repeated gifts of the same name. It resets to 0 when the banner's 3-second
     * hide runnable fires, when a different gift arrives, or when gold arrives.
     */
    private int mSingleTimeSendGiftCount = 0;
    /**
     * Peer id from the actor_id extra. A value of 0 makes initData stop early, and the IM peer
     * account is this value plus 10000.
     */
    protected int mActorId;
    // 视频通话房间id
    protected int mRoomId;
    /**
     * Set by the first onUserJoined so the join setup (clock, billing, UI switch) runs only once
     * even if more users join.
     */
    protected boolean mHaveUserJoin = false;
    /**
     * True while the remote view fills mContentFl and the local view sits in the small mRemoteFl.
     * false means the reverse.
     */
    protected boolean mHaveSwitchBigToSmall = false;
    /**
     * Whether the local camera is switched off. It is restored from the mute preference and
     * consulted when a user joins and when views are swapped.
     */
    private boolean mUserSelfMute = false;
    /**
     * Whether the remote side's video is off. In modes 1 and 2, switchBigAndSmall reads it to
     * cover the remote view with a black layer.
     */
    private boolean mUserHaveMute = false;
    /**
     * Last balance fetched by getMyGold (0 before the first response). The reward dialog compares
     * gift and gold prices against it before sending.
     */
    private int mMyGoldNumber;
    /**
     * 自动挂断
     */
    private CountDownTimer mAutoHangUpTimer;
    /**
     * Beauty blur level. The default is replaced from preferences in onContentAdded before the
     * engine is built, and updated live by the beauty dialog.
     */
    private float mFaceBeautyBlurLevel = 4.0F;
    /**
     * Beauty lightening level, passed as the second BeautyOptions argument; it is loaded and
     * updated the same way as the blur level.
     */
    private float mFaceBeautyColorLevel = 0.2F;
    /**
     * Beauty redness level, loaded from preferences and updated by the beauty dialog in the same
     * way.
     */
    private float mFaceBeautyRedLevel = 0.5F;
    /**
     * 标记是否正在视频通话中
     */
    public static boolean isChatting;

    /**
     * String form of the first remote uid seen in onUserJoined. It is set once and never
     * overwritten by later joins.
     */
    private String firstUserId;
    /**
     * Games of game_type "0". While it or truewordsList is null, opening the game list fetches
     * both lists again.
     */
    private List<GameBean> gameList;
    /**
     * Game list dialog, created on first use. An incoming invite dismisses it so that only one
     * game dialog is up.
     */
    private GameListDialog gameListDialog;
    /**
     * Measured natural height of the game list dialog, taken right after each show.
     */
    private int gameListDialogHeight;
    /**
     * Dialog for an incoming game invite, created once and refilled with each new invite.
     */
    private GameReceivedDialog gameReceivedDialog;
    private int gameReceivedDialogHeight;
    /**
     * Set when the server accepts the start of billing, or at once when the start_timer extra is
     * false. finishToComment opens the comment screen only while it is true, and clears it so the
     * screen opens at most once.
     */
    private boolean isStartBilling;
    /**
     * Games of game_type "1", handed to the game list dialog through setTrueWords.
     */
    private List<GameBean> truewordsList;
    /**
     * Remaining IM re-login attempts. initIm decrements it on each forced login, and sendMessage
     * resets it to 10 when it finds no conversation.
     */
    private int retryCount = 10;

    /**
     * Hides the keyboard only while the input field has focus. Any exception from the input
     * manager is printed and swallowed.
     */
    private void closeSoft() {
        try {
            if (mInputEt != null && mInputEt.hasFocus()) {
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null && imm.isActive()) {
                    imm.hideSoftInputFromWindow(mInputEt.getWindowToken(), 0);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Trims the input first, so whitespace-only text counts as empty and leaves the field
     * untouched. The field is cleared right after the send is handed off, before the IM callback
     * confirms delivery.
     */
    private void sendTextMessage() {
        String text = mInputEt.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.please_input_text_message);
            return;
        }
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        sendMessage(elem);
        mInputEt.setText(null);
        closeSoft();
    }

    /**
     * Wraps one element in a new message. A non-zero result from addElement means the element was
     * rejected and nothing is sent.
     */
    private void sendMessage(TIMElem elem) {
        TIMMessage msg = new TIMMessage();
        // 添加消息内容
        if (msg.addElement(elem) != 0) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.element_send_fail);
            return;
        }

        // With no conversation the message is dropped, not queued: the retry budget goes back to
        // 10 and a forced IM re-login is started, so a later send can succeed.
        if (mConversation != null) {
            if (elem != null) {
                mConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                    @Override
                    public void onError(int code, String desc) {
                        //错误码 code 和错误描述 desc，可用于定位请求失败原因
                        String message = "TIM send message failed. code: " + code + " errmsg: " + desc;
                        LogUtils.logMessage(message);
                        ToastUtil.showToastTextIn(getApplicationContext(), message);
                        ChatHelper.handleImError(code);
                    }

                    @Override
                    public void onSuccess(TIMMessage msg) {
                        LogUtils.logMessage("TIM SendMsg ok");
                        // Own messages are added with hasCustom false, so a gift or gold element
                        // this side sent is not animated a second time; reWardGift and reWardGold
                        // have already run the animation locally.
                        addNewMessage(msg, false);
                        mTextListRv.setVisibility(View.VISIBLE);
                        mTextListRv.scrollToPosition(mTextRecyclerAdapter.getItemCount() - 1);
                    }
                });
            } else {
                ToastUtil.showToastResIn(getApplicationContext(), R.string.element_send_fail);
            }
        } else {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.tim_send_fail);
            retryCount = 10;
            initIm(true);
        }

    }

    /**
     * Decodes a custom element as JSON. Type "1" plays the SVGA from gift_gif_url and shows the
     * banner, type "0" shows the gold banner under a localised name, and any other type only
     * triggers the refresh below.
     */
    private void parseCustomMessage(String customText) {
        try {
            SZCustomMessageBean messageBean = JSON.parseObject(customText, SZCustomMessageBean.class);
            if (messageBean != null) {
                if (messageBean.type.equals("1")) {
                    // 礼物
                    LogUtils.logMessage("接收到的礼物: " + messageBean.gift_name);
                    startGif(messageBean.gift_gif_url);
                    startGiftInAnim(messageBean, false, false);

                } else if (messageBean.type.equals("0")) {
                    // 金币
                    messageBean.gift_name = getResources().getString(R.string.gold);
                    LogUtils.logMessage("接收到的礼物: " + messageBean.gift_name);
                    startGiftInAnim(messageBean, false, true);
                }
            }
            // Refreshes the peer's profile after each custom message that parses, so a changed
            // balance can reach updateUser. Malformed JSON throws before this line, is printed,
            // and skips the refresh.
            getActorInfo(mActorId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one list entry per text element, each with the message's sender flag and timestamp.
     * Custom elements are decoded with the platform charset and parsed only when hasCustom is
     * true, and other element types are dropped.
     */
    private void addNewMessage(TIMMessage message, boolean hasCustom) {
        LanveRenMessageBean temp;
        for (int i = 0; i < message.getElementCount(); i++) {
            temp = new LanveRenMessageBean();
            temp.isSelf = message.isSelf();
            temp.time = message.timestamp();

            TIMElem elem = message.getElement(i);
            if (elem.getType() == TIMElemType.Text) {
                TIMTextElem textElem = (TIMTextElem) elem;
                temp.type = 0;
                temp.textContent = textElem.getText();
                mTextRecyclerAdapter.addMessage(temp);
            } else if (elem.getType() == TIMElemType.Custom) {
                TIMCustomElem customElem = (TIMCustomElem) elem;
                byte[] data = customElem.getData();
                String value = new String(data);
                if (hasCustom) {
                    parseCustomMessage(value);
                }
            }
        }
    }

    /**
     * Detaches both video views before leaving the channel.
     */
    private void endCall() {
        removeLocalVideo();
        removeRemoteVideo();
        leaveChannel();
    }

    /**
     * The field is set to null even when the container is gone, so a later setupRemoteVideo builds
     * a fresh view.
     */
    private void removeRemoteVideo() {
        if (mRemoteSurfaceView != null && mRemoteFl != null) {
            mRemoteFl.removeView(mRemoteSurfaceView);
        }
        mRemoteSurfaceView = null;
    }

    /**
     * Same as for the remote view: the reference is always dropped after detaching.
     */
    private void removeLocalVideo() {
        if (mLocalSurfaceView != null && mContentFl != null) {
            mContentFl.removeView(mLocalSurfaceView);
        }
        mLocalSurfaceView = null;
    }

    /**
     * Toggles the local camera from the close_video button; a selected button means the camera is
     * on. The black cover goes over whichever container holds the local view, the mute preference
     * is saved, and the engine's local video follows.
     */
    private void clickCamera() {
        if (mCloseVideoIv.isSelected()) {
            mCloseVideoIv.setSelected(false);
            SharedPrefsHelper.saveMute(getApplicationContext(), true);

            if (mHaveSwitchBigToSmall) {
                if (mLocalSurfaceView != null) {
                    mLocalSurfaceView.setVisibility(View.INVISIBLE);
                }
                mSmallCoverBlackV.setVisibility(View.VISIBLE);
                mBigCoverBlackV.setVisibility(View.GONE);
            } else {
                mBigCoverBlackV.setVisibility(View.VISIBLE);
                mSmallCoverBlackV.setVisibility(View.GONE);
            }
            // mUserSelfMute changes only when an engine exists, so a toggle before the engine is
            // created updates the UI and the preference but not this flag.
            if (mTttRtcEngine != null) {
                mTttRtcEngine.enableLocalVideo(false);
                mUserSelfMute = true;
            }
        } else {
            mCloseVideoIv.setSelected(true);
            SharedPrefsHelper.saveMute(getApplicationContext(), false);

            if (mHaveSwitchBigToSmall) {
                mBigCoverBlackV.setVisibility(View.GONE);
                mSmallCoverBlackV.setVisibility(View.GONE);
                mHaveOffCameraTv.setVisibility(View.GONE);
                if (mLocalSurfaceView != null) {
                    mLocalSurfaceView.setVisibility(View.VISIBLE);
                }
            } else {
                mBigCoverBlackV.setVisibility(View.GONE);
                mSmallCoverBlackV.setVisibility(View.GONE);
                mHaveOffCameraTv.setVisibility(View.GONE);
                if (mLocalSurfaceView != null) {
                    mLocalSurfaceView.setVisibility(View.VISIBLE);
                }
            }

            if (mTttRtcEngine != null) {
                mTttRtcEngine.enableLocalVideo(true);
                mUserSelfMute = false;
            }
        }
    }

    /**
     * Toggles outgoing audio; a selected button means muted. Without an engine only the button
     * state changes.
     */
    private void clickMicro() {
        if (mCloseMicroIv.isSelected()) {
            mCloseMicroIv.setSelected(false);
            if (mTttRtcEngine != null) {
                mTttRtcEngine.muteLocalAudioStream(false);
            }
        } else {
            mCloseMicroIv.setSelected(true);
            if (mTttRtcEngine != null) {
                mTttRtcEngine.muteLocalAudioStream(true);
            }
        }
    }

    /**
     * Sets up the waiting layout per mode. Modes 0 and 2 show the rule panel, the header and the
     * 30-second auto hang-up timer; modes 1 and 3 hide them at once and show the in-call controls.
     * Modes 0 and 3 also sync the camera buttons with the stored mute preference.
     */
    private void initViewShow() {
        if (mFromType == 0) {
            initAutoCountTimer();
            mRuleLl.setVisibility(View.VISIBLE);
            mHeadLl.setVisibility(View.VISIBLE);
            mDesTv.setText(getResources().getString(R.string.apply_chat));
            mCameraLl.setVisibility(View.VISIBLE);

            mUserSelfMute = SharedPrefsHelper.isMuted(getApplicationContext());
            if (mUserSelfMute) {
                mCameraIv.setSelected(false);
                mCameraTv.setText(getResources().getString(R.string.off_camera));
                mCloseVideoIv.setSelected(false);
            } else {
                mCameraIv.setSelected(true);
                mCameraTv.setText(getResources().getString(R.string.open_camera));
                mCloseVideoIv.setSelected(true);
            }
        } else if (mFromType == 1) {
            closeView();

            mHangUpTv.setVisibility(View.GONE);
            mLittleLl.setVisibility(View.VISIBLE);
            ivCharge.setVisibility(View.VISIBLE);
            mCloseVideoIv.setVisibility(View.GONE);
        } else if (mFromType == 2) {
            mRuleLl.setVisibility(View.VISIBLE);
            mHeadLl.setVisibility(View.VISIBLE);
            mDesTv.setText(getResources().getString(R.string.apply_chat));
            mCloseVideoIv.setVisibility(View.GONE);
            initAutoCountTimer();
        } else if (mFromType == 3) {
            closeView();
            mCameraLl.setVisibility(View.GONE);
            mLittleLl.setVisibility(View.VISIBLE);
            ivCharge.setVisibility(View.VISIBLE);
            mHangUpTv.setVisibility(View.GONE);
            mUserSelfMute = SharedPrefsHelper.isMuted(getApplicationContext());
            if (mUserSelfMute) {
                mCloseVideoIv.setSelected(false);
            } else {
                mCloseVideoIv.setSelected(true);
            }
        }
    }

    /**
     * Hides the waiting panels and stops the spread animation. Setting the view to null makes
     * later calls, and onDestroy, skip the stop.
     */
    private void closeView() {
        mRuleLl.setVisibility(View.GONE);
        mHeadLl.setVisibility(View.GONE);
        if (mSpreadView != null) {
            mSpreadView.stop();
            mSpreadView = null;
        }
    }

    /**
     * Plays the banner exit animation and hides the banner at its end, unless the counter has
     * become 1 meanwhile. That case means a new gift arrived during the exit and restarted the
     * banner, so it must stay visible.
     */
    private void startGiftOutAnim() {
        mGiftLl.clearAnimation();
        Animation inAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sz_lp_gift_out);
        mGiftLl.setAnimation(inAnim);
        inAnim.start();
        inAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (mSingleTimeSendGiftCount != 1) {// 计数为1时不隐藏
                    mGiftLl.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Fires 3 seconds after the last gift or combo step: it ends the combo by zeroing the counter
     * and starts the exit animation.
     */
    private Runnable mGiftRunnable = new Runnable() {
        @Override
        public void run() {
            mSingleTimeSendGiftCount = 0;
            startGiftOutAnim();
        }
    };

    /**
     * Continues a combo when the banner already names the same gift, otherwise restarts it.
     * Example: the banner reads the send_you prefix plus "Rose" and another "Rose" arrives, so the
     * count goes 1 to 2 and only "x2" updates with a pulse; a "Star" arrives instead, so the count
     * resets, goes 0 to 1 and the banner slides in again.
     */
    private void startGiftInAnim(SZCustomMessageBean messageBean, boolean isSelf, boolean isGold) {
        String urlDesTv = mGiftDesTv.getText().toString().trim();
        String des;
        // An empty banner (nothing shown yet) counts as a continuation; since the counter is 0
        // then, the increment still yields 1 and a fresh banner.
        if (!TextUtils.isEmpty(urlDesTv) && !urlDesTv.contains(messageBean.gift_name)) {
            mSingleTimeSendGiftCount = 0;
        } else if (isGold) {
            mSingleTimeSendGiftCount = 0;
        }
        mSingleTimeSendGiftCount++;

        if (mSingleTimeSendGiftCount == 1) {
            if (isSelf) {
                des = getResources().getString(R.string.send_to) + messageBean.gift_name;
            } else {
                des = getResources().getString(R.string.send_you) + messageBean.gift_name;
            }
            mGiftDesTv.setText(des);
            if (isGold) {
                mGiftIv.setImageResource(R.drawable.sz_ic_gold);
                des = getResources().getString(R.string.multi) + messageBean.gold_number;
                mGiftNumberTv.setText(des);
            } else {
                GlideImageLoader.loadDefaultImage(this, messageBean.gift_still_url, mGiftIv);
                des = getResources().getString(R.string.multi) + mSingleTimeSendGiftCount;
                mGiftNumberTv.setText(des);
            }
            mGiftLl.setVisibility(View.VISIBLE);
            mGiftLl.clearAnimation();

            TranslateAnimation inAnim = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.sz_lp_gift_in);
            mGiftLl.setAnimation(inAnim);

            inAnim.start();
            // Any pending hide is cancelled here and rescheduled only once the slide-in animation
            // ends, so the banner stays for 3 seconds after it is fully visible.
            mHandler.removeCallbacks(mGiftRunnable);
            inAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    mHandler.postDelayed(mGiftRunnable, 3000);
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else if (!isGold) {
            des = getResources().getString(R.string.multi) + mSingleTimeSendGiftCount;
            mGiftNumberTv.setText(des);
            mHandler.removeCallbacks(mGiftRunnable);
            mHandler.postDelayed(mGiftRunnable, 3000);
            startComboAnim(mGiftNumberTv);
        }

    }

    /**
     * Pulses the count text from 1.8x back to normal scale on both axes over 300 ms, with an
     * overshoot that briefly passes 1.0.
     */
    private void startComboAnim(final TextView giftNumberTv) {
        ObjectAnimator scaleXObjectAnimator = ObjectAnimator.ofFloat(giftNumberTv, "scaleX", 1.8f, 1.0f);
        ObjectAnimator scaleYObjectAnimator = ObjectAnimator.ofFloat(giftNumberTv, "scaleY", 1.8f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.playTogether(scaleXObjectAnimator, scaleYObjectAnimator);
        animatorSet.start();
    }

    /**
     * Builds the chat list and binds the Enter key-down to sending. Returning true consumes the
     * key, so no newline reaches the field.
     */
    private void initTextChat() {
        mTextRecyclerAdapter = new ChatMessageAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mTextListRv.setLayoutManager(layoutManager);
        mTextListRv.setAdapter(mTextRecyclerAdapter);

        mInputEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    sendTextMessage();
                    return true;
                }
                return false;
            }
        });

        // The microphone button starts unselected, matching the unmuted default of clickMicro's
        // toggle.
        mCloseMicroIv.setSelected(false);
    }

    /**
     * Ignores a uid that already has a tagged child in the small container. Otherwise it creates
     * the remote view and moves it into the big container by swapping, since mHaveSwitchBigToSmall
     * is false before the first remote frame.
     */
    private void setupRemoteVideo(int uid) {
        ViewGroup tmpFl = mRemoteFl;
        int count = tmpFl.getChildCount();
        View view = null;

        int i;
        for (i = 0; i < count; i++) {
            View item = tmpFl.getChildAt(i);
            if (item.getTag() instanceof Integer && (Integer) item.getTag() == uid) {
                view = item;
            }
        }
        if (view != null) { // already exist
            return;
        }

        mRemoteSurfaceView = RtcEngine.CreateRendererView(getBaseContext());
        boolean needChangeBig = !mHaveSwitchBigToSmall;
        // switchBigAndSmall removes every child of both containers and adds the two video views
        // back swapped. The remote view therefore has to be created before this call.
        switchBigAndSmall(needChangeBig);
        // Set the remote video view
        mTttRtcEngine.setupRemoteVideo(new
                VideoCanvas(mRemoteSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        // The tag is what the duplicate check above matches against on the next decoded-frame
        // event for the same uid.
        mRemoteSurfaceView.setTag(uid);
    }

    /**
     * Creates the local preview in the big container with uid 0 for the local user. An exception
     * is printed and swallowed, which leaves the preview missing while the call goes on.
     */
    private void setupLocalVideo() {
        try {
            // Create a SurfaceView object and add it as a child to the content layout.
            mLocalSurfaceView = RtcEngine.CreateRendererView(this);
            mLocalSurfaceView.setZOrderMediaOverlay(true);
            mContentFl.addView(mLocalSurfaceView);
            // Set the local video view.
            mTttRtcEngine.setupLocalVideo(new VideoCanvas(mLocalSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the server for a channel token for this room. The reply is dropped if the activity is
     * finishing or the engine has been released. The channel name is the room id as a string, and
     * the uid is the login user id parsed as an int.
     */
    private void getToken(final int roomId) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("roomId", String.valueOf(roomId));
        paramMap.put("userId", getLoginUserId());
        // The videoChatType preference falls back to "1" when it has never been stored.
        paramMap.put("videoChatType", SharedPrefsHelper.getString2(SZAppManager.getInstance(), "videoChatType", "1"));
        PostFormBuilder paramsBuilder = OkHttpUtils.post();
        paramsBuilder.url("https://prd.chatapp.example/api/app/getVideoToken.html");
        paramsBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(paramMap));
        paramsBuilder.build().execute(new BaseResponseCallback<SZBaseResponse<TokenBean>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(SZBaseResponse<TokenBean> response, int id) {
                if (isFinishing() || mTttRtcEngine == null) {
                    return;
                }
                if (response != null && response.m_istatus == 1) {
                    TokenBean tokenBean = response.m_object;
                    mTttRtcEngine.joinChannel(tokenBean.token, String.valueOf(roomId), "",
                            Integer.parseInt(getLoginUserId()));
                } else {
                    ToastUtil.showToastRes(R.string.data_get_error);
                }
            }
        });
    }

    /**
     * Leaves the channel on the current engine. Callers reach this through endCall.
     */
    private void leaveChannel() {
        mTttRtcEngine.leaveChannel();
    }

    /**
     * Engine callbacks arrive off the main thread, so every view change is posted with
     * runOnUiThread.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {

        // The remote view is created on the first decoded frame, not on join, so there is actual
        // video to render when it appears.
        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    setupRemoteVideo(uid);
                }
            });
        }

        // Own join succeeded: the outgoing ring plays only in modes 0 and 2, which are the modes
        // that show the waiting panel.
        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (mFromType == 0 || mFromType == 2) {
                        playMusic();
                    }
                }
            });
        }

        // Runs its setup only for the first remote user. It starts the clock one second later,
        // calls changeActorId with the remote uid, and in modes 0 and 3 starts billing and
        // re-applies a stored camera-off state to the engine.
        @Override
        public void onUserJoined(final int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            if (TextUtils.isEmpty(firstUserId)) firstUserId = String.valueOf(uid);
            if (!mHaveUserJoin) {
                mHaveUserJoin = true;
                mHandler.postDelayed(mTimeRunnable, 1000);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        changeActorId(uid);
                        if (mFromType == 0 || mFromType == 3) {
                            startCountTime();
                            if (mUserSelfMute) {
                                mBigCoverBlackV.setVisibility(View.VISIBLE);
                                mTttRtcEngine.enableLocalVideo(false);
                            }
                        }
                        userJoined();

                        // mDesTv doubles as the clock display (mTimeRunnable writes into it), so
                        // hiding it for role 0 hides the running time for that role.
                        if (SZAppManager.getInstance().getUserInfo().t_role == 0) {
                            mDesTv.setVisibility(View.GONE);
                        } else {
                            mDesTv.setVisibility(View.VISIBLE);
                        }
                        mInfoLl.setVisibility(View.VISIBLE);
                        mLittleLl.setVisibility(View.VISIBLE);
                        ivCharge.setVisibility(View.VISIBLE);
                        mCameraLl.setVisibility(View.GONE);
                        mHangUpTv.setVisibility(View.GONE);
                        // The remote side is in, so the no-answer timer, the ring and the waiting
                        // panels are no longer needed.
                        cancelAutoTimer(); // 用户入会，取消计时
                        stopPlay();
                        closeView();
                    }
                });
            }
        }

        // When the remote side leaves, this side hangs up as well, which goes through the server
        // and then finishToComment.
        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason); // 对方已经离开会场
            hangUp();
        }

        @Override
        public void onError(int err) {
            super.onError(err);
        }
    };

    /**
     * Builds and configures the engine, then starts the local preview and requests the token. The
     * token request must come last, because its callback joins through mTttRtcEngine and drops the
     * reply when that is null.
     */
    protected void initAgoraEngine() {
        if (isFinishing()) return;
        try {
            // A creation failure is rethrown as a RuntimeException that carries the stack trace,
            // so the crash handler installed by dealCrash takes over.
            mTttRtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id), mRtcEventHandler);
        } catch (Exception e) {
            String msg = Log.getStackTraceString(e);
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
        if (mTttRtcEngine != null) {
            mTttRtcEngine.setChannelProfile(1);
            mTttRtcEngine.enableVideo();
            mTttRtcEngine.enableWebSdkInteroperability(true);
            // The encoder is set to 640x360 at 15 fps with a fixed portrait orientation, and the
            // beauty filter uses the levels loaded from preferences.
            mTttRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 0,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
            mTttRtcEngine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);
            BeautyOptions beautyOptions = new BeautyOptions(2, mFaceBeautyColorLevel, mFaceBeautyBlurLevel, mFaceBeautyRedLevel);
            mTttRtcEngine.setBeautyEffectOptions(true, beautyOptions);
            setupLocalVideo();
            getToken(mRoomId);
        }
    }

    @Override
    protected View getContentView() {
        // Supplies the layout that the base activity inflates.
        return inflate(R.layout.sz_activity_video_chat_one_layout);
    }

    /**
     * Reads the extras again on each call, both from onContentAdded and from onNewIntent. Role 0
     * hides the beauty button.
     */
    protected void initData(Intent intent) {

        mFromType = intent.getIntExtra("from_type", 0);
        mRoomId = intent.getIntExtra("room_id", 0);
        mActorId = intent.getIntExtra("actor_id", 0);
        if (SZAppManager.getInstance().getUserInfo().t_role == 0) {
            btnUserMeiYan.setVisibility(View.GONE);
        }
        // This runs on the "chat" HandlerThread, not the main thread. It leaves and drops the
        // engine left from an earlier intent after initData has returned, not inline; an engine
        // this intent has made since is kept.
        final RtcEngine earlierEngine = mTttRtcEngine;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (earlierEngine != null) {
                    earlierEngine.leaveChannel();
                    if (mTttRtcEngine == earlierEngine) {
                        mTttRtcEngine = null;
                    }
                }
            }
        });
        // With no actor id only the engine release above takes effect. No UI, IM or engine setup
        // happens for this intent.
        if (mActorId == 0) {
            return;
        }
        initViewShow();
        getActorInfo(mActorId);
        initIm(false);
        // Checks the three permissions in order, and || stops at the first missing one, so only
        // one request goes out. initAgoraEngine then runs from onRequestPermissionsResult instead
        // of here.
        if (!checkSelfPermission(REQUESTED_PERMISSIONS[0], PERMISSION_REQ_ID) ||
                !checkSelfPermission(REQUESTED_PERMISSIONS[1], PERMISSION_REQ_ID) ||
                !checkSelfPermission(REQUESTED_PERMISSIONS[2], PERMISSION_REQ_ID)) {
            return;
        }
        initAgoraEngine();
    }

    /**
     * Retry logic: a forced retry, or an IM session that is not logged in, logs out and in again;
     * the login callback calls back in with retry=false. retryCount caps this at 10
     * attempts per budget, and when it reaches 0 the method returns silently.
     */
    protected void initIm(boolean retry) {
        // The isFinishing guard also stops pending login callbacks from re-entering after the
        // screen closes.
        if (isFinishing()) return;
        if (retry || !ChatHelper.isImLoggedIn()) {
            if (retryCount == 0) return;
            retryCount--;
            ChatHelper.logoutIm();
            ChatHelper.loginIm(new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean imLoginRes) {
                    if (imLoginRes) {
                        initIm(false);
                    }
                }
            });
            return;
        }

        // The IM peer account is the actor id plus 10000, as a string: actor 123 becomes "10123".
        // onNewMessages matches incoming peers against the same value.
        String customText = String.valueOf(mActorId + 10000);

        mConversation = TIMManager.getInstance().getConversation(//获取单聊会话
                TIMConversationType.C2C,    //会话类型：单聊
                customText);                //会话对方用户帐号
        // A missing conversation counts as a failed session and forces a re-login, which uses up
        // the retry budget.
        if (mConversation == null) {
            initIm(true);
        } else {
            //开始监听新消息
            TIMManager.getInstance().addMessageListener(this);
        }
    }

    /**
     * Fetches the peer's profile and hands it to updateUser. Network errors, non-1 status and a
     * null body are all ignored, so the previous UI stays.
     */
    protected void getActorInfo(int actorId) {
        if (isFinishing()) return;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", String.valueOf(actorId));
        PostFormBuilder paramsBuilder = OkHttpUtils.post();
        paramsBuilder.url("https://prd.chatapp.example/api/app/getPersonalData.html");
        paramsBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(paramMap));
        paramsBuilder.build().execute(new BaseResponseCallback<SZBaseResponse<SZPersonBean>>() {
            @Override
            public void onResponse(SZBaseResponse<SZPersonBean> response, int id) {
                if (response != null) {
                    if (response.m_istatus == 1) {
                        SZPersonBean personBean = response.m_object;
                        if (personBean != null) {
                            updateUser(personBean);
                        }
                    }
                }
            }
        });
    }

    /**
     * Fills the name, age and three avatars. The waiting-header avatar is a blurred 60x60 dp load,
     * while the gift and info avatars use the head loader; all three fall back to the default
     * image when the URL is empty.
     */
    protected void updateUser(SZPersonBean personBean) {
        String nickname = personBean.t_nickName;
        if (!TextUtils.isEmpty(nickname)) {
            mNameTv.setText(nickname);
            mInfoNickTv.setText(nickname);
        }
        mInfoAgeTv.setText(String.valueOf(personBean.t_age));
        String handImg = personBean.t_handImg;
        if (!TextUtils.isEmpty(handImg)) {
            int width = DensityUtil.dp2px(this, 60.0f);
            int height = DensityUtil.dp2px(this, 60.0f);
            GlideImageLoader.loadImageWithSizeBlur(this, handImg, mHeadIv, width, height);
            GlideImageLoader.loadHeadImage(this, handImg, mGiftHeadIv);
            GlideImageLoader.loadHeadImage(this, handImg, mInfoHeadIv);
        } else {
            mHeadIv.setImageResource(R.drawable.sz_default_head_img);
            mGiftHeadIv.setImageResource(R.drawable.sz_default_head_img);
            mInfoHeadIv.setImageResource(R.drawable.sz_default_head_img);
        }

        // The balance line appears only in modes 1 and 2, and only when the server sent a
        // non-empty balance.
        if (mFromType == 1 || mFromType == 2) {
            if (!TextUtils.isEmpty(personBean.balance)) {
                String leftGold = getString(R.string.left_gold_one) + personBean.balance;
                mLeftGoldTv.setText(leftGold);
                mLeftGoldTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hook called with the remote uid on the first join. It does nothing here, and subclasses can
     * override it.
     */
    protected void changeActorId(long actorId) {

    }

    /**
     * On API 23 and up, requests whichever of five permissions are missing, all under code 100.
     * Below API 23 nothing is requested.
     */
    protected void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), 100);
            }
        }
    }

    /**
     * Only PERMISSION_REQ_ID leads to engine creation. initAgoraEngine returns early if the
     * activity is finishing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQ_ID) {
            initAgoraEngine();
        }
    }

    /**
     * Returns true only if the permission is already granted. Otherwise it requests the whole
     * REQUESTED_PERMISSIONS array under the given code and returns false.
     */
    private boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this,
                permission)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    REQUESTED_PERMISSIONS,
                    requestCode);
            return false;
        }
        return true;
    }

    /**
     * A hang-up signalled through the base class skips the server request and goes straight to
     * teardown.
     */
    @Override
    protected void onHangUp() {
        finishToComment();
    }

    /**
     * Tears down the video, then opens the comment screen only if billing started in modes 0 or 3.
     * The flag is cleared so a second finish path cannot open it again.
     */
    private void finishToComment() {
        endCall();
        if (isStartBilling) {
            if (mFromType == 0 || mFromType == 3) {
                Intent intent = new Intent(this, SZCommentActivity.class);
                intent.putExtra("actor_id", mActorId);
                startActivity(intent);
                isStartBilling = false;
            }
        }

        finish();

    }

    /**
     * Factory for the ring player. Subclasses can return their own.
     */
    protected RingtonePlayer getSoundRing() {
        return new RingtonePlayer();
    }

    /**
     * Plays only when the is_voice preference is set to something other than 1. With the default
     * of 1 there is no ring.
     */
    protected void playMusic() {
        if (soundRing != null) {
            if (SharedPrefsHelper.getInt2(mContext, "is_voice", 1) != 1) {
                soundRing.play();
            }
        }
    }

    /**
     * Uses the same is_voice test as playMusic, so stop is called only when play could have been.
     */
    protected void stopPlay() {
        if (soundRing != null) {
            if (SharedPrefsHelper.getInt2(mContext, "is_voice", 1) != 1) {
                soundRing.stop();
            }
        }
    }

    /**
     * A new intent reruns initData with the new extras. The engine from the previous intent is
     * released on the chat thread.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData(intent);

    }

    /**
     * Keeps only C2C messages whose peer equals the actor id plus 10000, and passes them with
     * hasCustom true so gifts from the peer animate.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        LogUtils.logMessage("单人聊天页面新消息来了");
        String peer = String.valueOf(mActorId + 10000);
        for (TIMMessage message : list) {
            TIMConversation conversation = message.getConversation();
            if (conversation != null && conversation.getType() == TIMConversationType.C2C
                    && !TextUtils.isEmpty(conversation.getPeer()) && TextUtils.equals(conversation.getPeer(), peer)) {
                addNewMessage(message, true);
            }
        }
        // The list is shown and scrolled even when no message in the batch matched.
        mTextListRv.setVisibility(View.VISIBLE);
        mTextListRv.scrollToPosition(mTextRecyclerAdapter.getItemCount() - 1);
        return true;
    }

    /**
     * Routes every button in the call UI. Some cases open dialogs and others change engine or view
     * state.
     */
    @OnClick({R.id.message_iv, R.id.btn_send, R.id.hang_up_iv, R.id.reward_iv, R.id.camera_ll, R.id.close_video_iv, R.id.close_micro_iv, R.id.change_iv, R.id.hang_up_tv, R.id.content_fl, R.id.remote_fl, R.id.text_cover_v, R.id.iv_charges, R.id.btn_user_mei_yan, R.id.btn_user_small_game})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.message_iv:
                if (mInputLl.getVisibility() != View.VISIBLE) {
                    mInputLl.setVisibility(View.VISIBLE);
                    showSpan();
                } else {
                    mInputLl.setVisibility(View.GONE);
                }
                break;
            case R.id.reward_iv:
                showRewardDialog();
                break;
            case R.id.btn_send:
                sendTextMessage();
                break;
            case R.id.change_iv:
                if (mTttRtcEngine != null) {
                    mTttRtcEngine.switchCamera();
                }
                break;
            case R.id.close_video_iv:
                clickCamera();
                break;
            case R.id.camera_ll:
                // The overlay camera toggle flips the stored mute preference and applies it
                // through switchCamera, which changes only the UI and the preference, not the
                // engine.
                boolean isMute = SharedPrefsHelper.isMuted(this);
                switchCamera(!isMute);
                break;
            case R.id.hang_up_iv:
            case R.id.hang_up_tv:
                hangUp();
                break;
            case R.id.close_micro_iv:
                clickMicro();
                break;
            case R.id.remote_fl:
                boolean needChangeBig = !mHaveSwitchBigToSmall;
                // Disabled until switchBigAndSmall re-enables it in its finally block, so quick
                // repeated taps cannot start overlapping swaps.
                mRemoteFl.setEnabled(false);
                switchBigAndSmall(needChangeBig);
                break;
            case R.id.text_cover_v:
            case R.id.content_fl:
                // While the waiting header is visible, taps on the video area are ignored. After
                // that they toggle the control overlay, the chat list and the input row together.
                if (mHeadLl.getVisibility() == View.VISIBLE) {
                    break;
                }
                if (mLittleLl.getVisibility() == View.VISIBLE) {
                    mLittleLl.setVisibility(View.INVISIBLE);
                    mTextListRv.setVisibility(View.GONE);
                    mInputLl.setVisibility(View.GONE);
                } else {
                    mLittleLl.setVisibility(View.VISIBLE);
                    mTextListRv.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_charges:
                GoldNotEnoughLauncher.launch(this);
                break;
            case R.id.btn_user_mei_yan:
                showBeautyDialog();
                // The bottom controls are hidden while the beauty dialog is up, and its dismiss
                // listener shows them again.
                mLittleLl.setVisibility(View.GONE);
                break;
            case R.id.btn_user_small_game:
                showGameListDialog();
                break;
        }
    }


    /**
     * Order matters: the chat thread and its handler must exist before initData, the beauty levels
     * must be read before initAgoraEngine, and the adapter and the stored camera state must be set
     * before initData and initViewShow use them.
     */
    @Override
    protected void onContentAdded() {
        handlerThread = new HandlerThread("chat");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        soundRing = getSoundRing();
        mFaceBeautyBlurLevel = SharedPrefsHelper.getFloat2(SZAppManager.getInstance(), "blur_level", 4.0f);
        mFaceBeautyColorLevel = SharedPrefsHelper.getFloat2(SZAppManager.getInstance(), "color_level", 0.2f);
        mFaceBeautyRedLevel = SharedPrefsHelper.getFloat2(SZAppManager.getInstance(), "red_level", 0.5f);
        // Stops the auto-call countdown while this call screen is active.
        SZAutoCallManager.getInstance().stopCountdown();
        checkPermission();
        needHeader(false);
        isChatting = true;

        dealCrash();
        getGiftList();
        initTextChat();
        switchCamera(SharedPrefsHelper.isMuted(this));
        initData(getIntent());

        //开始监听新消息
        TIMManager.getInstance().addMessageListener(this);
    }

    /**
     * Replaces the process-wide uncaught-exception handler. If mHandler is still set (activity not
     * destroyed), it clears billing and hangs up through the server; otherwise it schedules a
     * restart 100 ms later with AlarmManager and kills the process.
     */
    private void dealCrash() {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable throwable) {
                isChatting = false;
                LogUtils.logMessage("检测到奔溃");
                if (mHandler != null) {
                    LogUtils.logMessage("奔溃情况下,调用挂断");
                    isStartBilling = false;
                    hangUp();
                } else {
                    try {
                        Intent intent;
                        if (PauseConfig.shouldUsePauseActivity()) {
                            intent = new Intent(mContext, SZPauseActivity.class);
                        } else {
                            intent = new Intent(mContext, MainActivity.class);
                        }
                        PendingIntent restartIntent = PendingIntent.getActivity(mContext, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
                        AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                        if (mgr != null) {
                            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent); // 100毫秒后重启应用
                        }
                        android.os.Process.killProcess(android.os.Process.myPid());

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
        });
    }

    /**
     * Adds FLAG_SECURE, which blocks screenshots and screen recording of this window, and reports
     * full-screen support to the base class.
     */
    @Override
    protected boolean supportFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        return true;
    }

    /**
     * The window flags are set before super.onCreate so that the call can appear over the lock
     * screen, turn the screen on and keep it on. The activity transition animation is turned off.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0, 0);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                ,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        overridePendingTransition(0, 0);
        super.onPause();
    }

    /**
     * Sends the hang-up request (a no-op once mRoomId is 0), stops timers and animations, releases
     * handlers, leaves the channel and resets the mute preference, so the next call starts with
     * the camera on.
     */
    @Override
    protected void onDestroy() {
        hangUp();
        stopPlay();
        cancelAutoTimer();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mSpreadView != null) {
            mSpreadView.stop();
            mSpreadView = null;
        }
        if (mGifSv != null) {
            mGifSv.stopAnimation(true);
            mGifSv = null;
        }
        if (mTttRtcEngine != null) {
            mTttRtcEngine.leaveChannel();
        }
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        ChatHelper.setLoginCallback(null);
        TIMManager.getInstance().removeMessageListener(this);
        SharedPrefsHelper.saveMute(getApplicationContext(), false);
        super.onDestroy();
        // The engine is destroyed after super.onDestroy. From this point mTttRtcEngine must not be
        // used.
        RtcEngine.destroy();
        isChatting = false;
    }

    /**
     * An outgoing game invite shows its own invite dialog after the base class has handled it.
     */
    @Override
    protected void showDialogs(SendGameBean bean) {
        super.showDialogs(bean);
        new GameInviteDialog(this, bean).show();
    }


    /**
     * The low-balance dialog appears only in modes 0 and 3, and only once the rule panel is gone,
     * meaning the call has connected.
     */
    @Override
    protected void moneyNotEnough() {
        if (mFromType == 0 || mFromType == 3) {
            if (mRuleLl != null && mRuleLl.getVisibility() == View.GONE) {
                // 余额不足
                if (!isFinishing()) {
                    showGoldJustEnoughDialog();
                }
            }
        }
    }

    /**
     * A shutdown from the base class clears billing first, so no comment screen opens after the
     * hang-up.
     */
    @Override
    protected void beenShutDown() {
        isStartBilling = false;
        hangUp();
    }

    /**
     * A broken line shows a toast, then runs the normal hang-up.
     */
    @Override
    protected void brokenVIPLineRes() {
        ToastUtil.showToastRes(R.string.have_hang_up_one);
        hangUp();
    }

    /**
     * Hook run on the first remote join. Empty here.
     */
    protected void userJoined() {
        // 用户加入
    }

    /**
     * Plain hang-up without breakType. Its callbacks always end in finishToComment.
     */
    protected void hangUp() {
        hangUp(false);
    }

    /**
     * Adds one second to the elapsed time, shows it in mDesTv and schedules itself again every
     * 1000 ms until the activity is finishing or the handler is cleared.
     */
    private Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) {
                mCurrentSecond += 1000;
                mDesTv.setText(TimeUtil.formatTime(mCurrentSecond));
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * With start_timer false, billing is marked as started without asking the server. Otherwise it
     * posts the start request, and any failure cancels the no-answer timer and hangs up.
     */
    private void startCountTime() {
        if (!getIntent().getBooleanExtra("start_timer", true)) {
            isStartBilling = true;
            return;
        }
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("anthorId", String.valueOf(mActorId));
        paramMap.put("userId", getLoginUserId());
        paramMap.put("chatType", 1);
        paramMap.put("roomId", String.valueOf(mRoomId));
        PostFormBuilder paramsBuilder = OkHttpUtils.post();
        paramsBuilder.url("https://prd.chatapp.example/api/app/videoCharBeginTiming.html");
        paramsBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(paramMap));
        paramsBuilder.build().execute(new BaseResponseCallback<SZBaseResponse>() {
            @Override
            public void onResponse(SZBaseResponse response, int id) {
                boolean succeed = response != null && response.m_istatus == 1;
                if (!succeed) {
                    if (response != null) {
                        // Status -7 opens the VIP alert. Any other failure shows the server
                        // message if there is one, and a null response shows a retry toast.
                        if (response.m_istatus == -7) {
                            SZVipAlertActivity.start(SZVideoChatIOOneActivity.this);
                        } else if (!TextUtils.isEmpty(response.m_strMessage)) {
                            ToastUtil.showToastTextIn(getApplicationContext(), response.m_strMessage);
                        }
                    } else {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.please_retry);
                    }
                    cancelAutoTimer();
                    hangUp();
                } else {
                    isStartBilling = true;
                    LogUtils.logMessage("开始计时成功");
                }
            }
        });
    }

    /**
     * Sends one unit of the gift to the peer. On success it sends the gift to the peer as type "1"
     * custom JSON and plays the SVGA and banner locally with isSelf true. Status -1 means not
     * enough gold, and any other result shows a payment failure.
     */
    private void reWardGift(final SZGiftBean bean) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userId", getLoginUserId());
        paramMap.put("coverConsumeUserId", String.valueOf(mActorId));
        paramMap.put("giftId", String.valueOf(bean.t_gift_id));
        paramMap.put("giftNum", "1");
        PostFormBuilder paramsBuilder = OkHttpUtils.post();
        paramsBuilder.url("https://prd.chatapp.example/api/app/userGiveGift.html");
        paramsBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(paramMap));
        paramsBuilder.build().execute(new BaseResponseCallback<SZBaseResponse>() {
            @Override
            public void onResponse(SZBaseResponse response, int id) {
                if (response != null) {
                    if (response.m_istatus == 1) {
                        SZCustomMessageBean messageBean = new SZCustomMessageBean();
                        messageBean.type = "1";
                        messageBean.gift_id = bean.t_gift_id;
                        messageBean.gift_name = bean.t_gift_name;
                        messageBean.gift_still_url = bean.t_gift_still_url;
                        messageBean.gift_gif_url = bean.t_gift_gif_url;
                        messageBean.gold_number = bean.t_gift_gold;
                        String obj = JSON.toJSONString(messageBean);
                        if (!TextUtils.isEmpty(obj)) {
                            TIMCustomElem elem = new TIMCustomElem();
                            // The JSON bytes use the platform charset, matching how addNewMessage
                            // decodes them on the receiving side.
                            elem.setData(obj.getBytes());
                            //其他描述信息
                            String ext = getString(R.string.get_a_gift);
                            //设置自定义消息描述信息
                            elem.setDesc(ext);
                            sendMessage(elem);
                        } else {
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.element_custom_send_fail);
                        }
                        startGif(bean.t_gift_gif_url);
                        startGiftInAnim(messageBean, true, false);
                    } else if (response.m_istatus == -1) {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.gold_not_enough);
                    } else {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.pay_fail);
                    }
                } else {
                    ToastUtil.showToastResIn(getApplicationContext(), R.string.pay_fail);
                }
            }
        });
    }

    /**
     * Sends a gold amount to the peer. On success it sends a type "0" custom message carrying
     * gold_number and shows the gold banner without SVGA. Network errors and unexpected statuses
     * show a system error.
     */
    private void reWardGold(final int number) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userId", getLoginUserId());
        paramMap.put("coverConsumeUserId", String.valueOf(mActorId));
        paramMap.put("gold", String.valueOf(number));
        PostFormBuilder paramsBuilder = OkHttpUtils.post();
        paramsBuilder.url("https://prd.chatapp.example/api/app/sendRedEnvelope.html");
        paramsBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(paramMap));
        paramsBuilder.build().execute(new BaseResponseCallback<SZBaseResponse>() {

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
            }

            @Override
            public void onResponse(SZBaseResponse response, int id) {
                if (response != null) {
                    if (response.m_istatus == 1) {
                        SZCustomMessageBean messageBean = new SZCustomMessageBean();
                        messageBean.type = "0";
                        messageBean.gold_number = number;
                        messageBean.gift_name = getResources().getString(R.string.gold);
                        String obj = JSON.toJSONString(messageBean);
                        if (!TextUtils.isEmpty(obj)) {
                            TIMCustomElem elem = new TIMCustomElem();
                            elem.setData(obj.getBytes());
                            //其他描述信息
                            String ext = getString(R.string.get_a_gift);
                            //设置自定义消息描述信息
                            elem.setDesc(ext);
                            sendMessage(elem);
                        } else {
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.element_custom_send_fail);
                        }
                        startGiftInAnim(messageBean, true, true);
                    } else if (response.m_istatus == -1) {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.gold_not_enough);
                    } else {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
                    }
                } else {
                    ToastUtil.showToastResIn(getApplicationContext(), R.string.pay_fail);
                }
            }
        });
    }

    /**
     * ******************************gif动画***************************************
     */

    private void startGif(String url) {
        // Plays an SVGA animation from a URL. An empty URL does nothing, a malformed URL is
        // printed, and parse errors are ignored.
        if (!TextUtils.isEmpty(url)) {
            SVGAParser parser = new SVGAParser(SZVideoChatIOOneActivity.this);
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
     * Cancels any running timer first, so the null check always passes and a fresh 30-second
     * countdown starts. When it ends, countDownFinish hangs up.
     */
    private void initAutoCountTimer() {
        cancelAutoTimer();
        if (mAutoHangUpTimer == null) {
            mAutoHangUpTimer = new CountDownTimer(30 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    countDownFinish();
                }
            };
            mAutoHangUpTimer.start();
        }
    }

    /**
     * Cancels and drops the timer so a later initAutoCountTimer starts from 30 seconds again.
     */
    protected void cancelAutoTimer() {
        if (mAutoHangUpTimer != null) {
            mAutoHangUpTimer.cancel();
            mAutoHangUpTimer = null;
        }
    }

    /**
     * No answer within 30 seconds: shows a toast and hangs up through the server. Subclasses can
     * override this.
     */
    protected void countDownFinish() {
        ToastUtil.showToastResIn(getApplication(), R.string.no_response);
        hangUp();
    }

    /* 获取礼物列表 */
    private void getGiftList() {
        // Loads the gift catalogue once per screen. Failures and empty lists leave mGiftBeans as
        // it was.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userId", getLoginUserId());
        PostFormBuilder paramsBuilder = OkHttpUtils.post();
        paramsBuilder.url("https://prd.chatapp.example/api/app/getGiftList.html");
        paramsBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(paramMap));
        paramsBuilder.build().execute(new BaseResponseCallback<SZBaseListResponse<SZGiftBean>>() {
            @Override
            public void onResponse(SZBaseListResponse<SZGiftBean> response, int id) {
                boolean succeed = response != null && response.m_istatus == 1;

                if (succeed) {
                    List<SZGiftBean> giftBeans = response.m_object;
                    if (giftBeans != null && giftBeans.size() > 0) {
                        mGiftBeans = giftBeans;
                    }
                }
            }
        });
    }

    /**
     * Back is consumed and does nothing, so the call can end only through the hang-up buttons or
     * the paths that call hangUp.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    protected void hangUp(final boolean needRetry) {
        // mRoomId is set to 0 after a successful hang-up, so later calls (for example from
        // onDestroy after a remote hang-up) send nothing.
        if (mRoomId == 0) {
            return;
        }

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userId", getLoginUserId());
        // When needRetry is true, breakType 7 is added and both callbacks return at once, so the
        // request is sent but the screen stays open.
        if (needRetry) {
            paramMap.put("breakType", 7);
        }
        paramMap.put("roomId", String.valueOf(mRoomId));
        PostFormBuilder paramsBuilder = OkHttpUtils.post();
        paramsBuilder.url("https://prd.chatapp.example/api/app/breakLink.html");
        paramsBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(paramMap));
        paramsBuilder.build().execute(new BaseResponseCallback<SZBaseResponse>() {

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (needRetry) {
                    return;
                }
                // On a network error the screen still closes, so a failed request cannot leave the
                // call UI stuck.
                finishToComment();
            }

            @Override
            public void onResponse(SZBaseResponse response, int id) {
                if (needRetry) {
                    return;
                }
                if (response != null) {
                    if (response.m_istatus == 1) {
                        mRoomId = 0;
                        finishToComment();
                    } else {
                        finishToComment();
                    }
                } else {
                    finishToComment();
                }
            }
        });
    }

    /**
     * Appends a server hint to the chat list, shows the list if it was hidden and scrolls to the
     * adapter's last position.
     */
    @Override
    protected void onVideoStartSocketHint(String message) {
        if (mTextRecyclerAdapter != null && !TextUtils.isEmpty(message)) {
            mTextRecyclerAdapter.addHint(message);
            if (mTextListRv != null) {
                if (mTextListRv.getVisibility() != View.VISIBLE) {
                    mTextListRv.setVisibility(View.VISIBLE);
                }
                mTextListRv.scrollToPosition(mTextRecyclerAdapter.getLastPosition());
            }
        }
    }

    /**
     * Exposes the big video container to subclasses.
     */
    protected ViewGroup getSufaceViewFl() {
        return mContentFl;
    }

    /**
     * *******************************************打赏***************************************
     */

    private void showRewardDialog() {
        // Builds the gift dialog as a full-width bottom sheet with a slide animation. Show is
        // skipped if the activity is already finishing.
        Dialog dialog = new Dialog(this, R.style.DialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.sz_dialog_gift_layout, null);
        setGiftDialogView(view, dialog);
        dialog.setContentView(view);
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = point.x;
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.BottomPopupAnimation);
        }
        dialog.setCanceledOnTouchOutside(true);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Wires the two-tab reward dialog. The gift tab pages through mGiftBeans and the red tab holds
     * fixed gold amounts. It starts on the gift tab and requests the balance for the header.
     */
    private void setGiftDialogView(View view, final Dialog dialog) {
        final RecyclerView giftRv = (RecyclerView) view.findViewById(R.id.gift_rv);
        final RecyclerView redRv = (RecyclerView) view.findViewById(R.id.red_rv);
        final LinearLayout indicatorLl = (LinearLayout) view.findViewById(R.id.indicator_ll);
        final TextView giftTv = (TextView) view.findViewById(R.id.gift_tv);
        final TextView redTv = (TextView) view.findViewById(R.id.red_tv);
        final TextView goldTv = (TextView) view.findViewById(R.id.gold_tv);
        final TextView chargeTv = (TextView) view.findViewById(R.id.charge_tv);
        final TextView rewardTv = (TextView) view.findViewById(R.id.reward_tv);

        giftTv.setSelected(true);
        redTv.setSelected(false);
        giftRv.setVisibility(View.VISIBLE);
        redRv.setVisibility(View.GONE);
        indicatorLl.setVisibility(View.VISIBLE);

        getMyGold(goldTv);
        final List<List<SZGiftBean>> giftRows = new ArrayList<>();
        List<SZGiftBean> giftBeans = mGiftBeans;
        if (giftBeans != null && giftBeans.size() > 0) {
            // Splits the gifts into pages of 8. Example: 19 gifts give rows 2 and surplus 3, so
            // the pages are 0-8, 8-16 and 16-19; 5 gifts give rows 0, so a single page holds all
            // 5; no gifts give no pages and no indicators.
            int columns = 8;
            int rows = giftBeans.size() / columns;
            int surplus = giftBeans.size() % columns;
            if (rows > 0) {
                for (int i = 1; i <= rows; i++) {
                    // subList pages are views over mGiftBeans that share the same SZGiftBean
                    // objects, so the dismiss listener's reset of isSelected also clears the
                    // selection shown in the pages.
                    giftRows.add(i - 1, giftBeans.subList((i - 1) * columns, i * columns));
                }
                if (surplus != 0) {
                    giftRows.add(rows, giftBeans.subList(rows * columns, giftBeans.size()));
                }
            } else {
                giftRows.add(0, giftBeans);
            }
        }
        // One indicator dot per page: the first starts white and the rest gray. Each dot is 6 dp
        // square with a 10 px left margin.
        final List<ImageView> indicators = new ArrayList<>();
        final SZViewPagerLayoutManager layoutManager = new SZViewPagerLayoutManager(this, LinearLayoutManager.HORIZONTAL);
        giftRv.setLayoutManager(layoutManager);
        final GiftGroupAdapter giftAdapter = new GiftGroupAdapter(this);
        giftRv.setAdapter(giftAdapter);

        if (giftRows.size() > 0) {
            giftAdapter.setGiftRows(giftRows);
            for (int i = 0; i < giftRows.size(); i++) {
                ImageView pointImg = new ImageView(getApplicationContext());

                int width = DensityUtil.dp2px(getApplicationContext(), 6.0f);
                int height = DensityUtil.dp2px(getApplicationContext(), 6.0f);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                params.leftMargin = 10;
                pointImg.setLayoutParams(params);
                if (i == 0) {
                    pointImg.setImageResource(R.drawable.sz_shape_gift_indicator_white_back);
                } else {
                    pointImg.setImageResource(R.drawable.sz_shape_gift_indicator_gray_back);
                }
                indicators.add(pointImg);
                indicatorLl.addView(pointImg);
            }
        }

        layoutManager.setPageListener(new TransferListener() {
            @Override
            public void onFinish(boolean fromRight, int index) {
            }

            @Override
            public void onCancel() {
            }

            // Repaints the dots so only the dot at the reported page position is white.
            @Override
            public void onProgress(int position, boolean isNext) {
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
        });

        // The gold tab uses a 3-column grid, so the six fixed amounts fill two rows.
        redRv.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        final GoldAdapter goldAdapter = new GoldAdapter(this);
        redRv.setAdapter(goldAdapter);

        goldAdapter.setGolds(getLocalRedList());

        View.OnClickListener onClickListener;
        giftTv.setOnClickListener(onClickListener = new View.OnClickListener() {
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
        chargeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SZChargeActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mGiftBeans != null && mGiftBeans.size() > 0) {
                    for (SZGiftBean item : mGiftBeans) {
                        item.isSelected = false;
                    }

                }

            }
        });
        // Sends from whichever tab is selected. Missing selections and prices above mMyGoldNumber
        // show a toast and keep the dialog open, and the dialog closes only once a request has
        // been sent.
        rewardTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giftTv.isSelected()) {
                    SZGiftBean giftBean = giftAdapter.getSelectedGift();
                    if (giftBean == null) {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.please_select_gift);
                        return;
                    }
                    // mMyGoldNumber holds the last fetched balance, 0 until a getMyGold response
                    // arrives, so any priced item is refused before then.
                    if (giftBean.t_gift_gold > mMyGoldNumber) {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.gold_not_enough);
                        return;
                    }
                    reWardGift(giftBean);
                } else {
                    SZGoldBean goldBean = goldAdapter.getSelectedGold();
                    if (goldBean == null) {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.please_select_gold);
                        return;
                    }
                    if (goldBean.goldNumber > mMyGoldNumber) {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.gold_not_enough);
                        return;
                    }
                    reWardGold(goldBean.goldNumber);
                }
                dialog.dismiss();
            }
        });

    }

    /**
     * Builds the six fixed gold options (99, 188, 520, 999, 1314, 8888), each paired with its
     * drawable, in display order.
     */
    private List<SZGoldBean> getLocalRedList() {
        List<SZGoldBean> golds = new ArrayList<>();
        SZGoldBean goldOne = new SZGoldBean();
        goldOne.resourceId = R.drawable.sz_reward_gold_one;
        goldOne.goldNumber = 99;
        SZGoldBean goldTwo = new SZGoldBean();
        goldTwo.resourceId = R.drawable.sz_reward_gold_two;
        goldTwo.goldNumber = 188;
        SZGoldBean goldThree = new SZGoldBean();
        goldThree.resourceId = R.drawable.sz_reward_gold_three;
        goldThree.goldNumber = 520;
        SZGoldBean goldFour = new SZGoldBean();
        goldFour.resourceId = R.drawable.sz_reward_gold_four;
        goldFour.goldNumber = 999;
        SZGoldBean goldFive = new SZGoldBean();
        goldFive.resourceId = R.drawable.sz_reward_gold_five;
        goldFive.goldNumber = 1314;
        SZGoldBean goldSix = new SZGoldBean();
        goldSix.resourceId = R.drawable.sz_reward_gold_six;
        goldSix.goldNumber = 8888;

        golds.add(0, goldOne);
        golds.add(1, goldTwo);
        golds.add(2, goldThree);
        golds.add(3, goldFour);
        golds.add(4, goldFive);
        golds.add(5, goldSix);

        return golds;
    }

    /**
     * Centred full-width dialog offering to top up or ignore. It is not shown if the activity is
     * finishing.
     */
    private void showGoldJustEnoughDialog() {
        Dialog dialog = new Dialog(this, R.style.DialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.sz_dialog_money_not_enough_layout, null);
        setGoldDialogView(view, dialog);
        dialog.setContentView(view);
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = point.x;
            dialogWindow.setGravity(Gravity.CENTER);
        }
        dialog.setCanceledOnTouchOutside(true);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Ignore only dismisses the dialog, while Charge opens the charge screen and then dismisses
     * it.
     */
    private void setGoldDialogView(View view, final Dialog dialog) {
        view.findViewById(R.id.ignore_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.charge_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SZChargeActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Requests the balance, stores it for the reward checks and writes it into the dialog label,
     * which stays hidden until a valid response arrives.
     */
    private void getMyGold(final TextView goldTv) {

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userId", getLoginUserId());
        PostFormBuilder paramsBuilder = OkHttpUtils.post();
        paramsBuilder.url("https://prd.chatapp.example/api/app/getQueryUserBalance.html");
        paramsBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(paramMap));
        paramsBuilder.build().execute(new BaseResponseCallback<SZBaseResponse<SZBalanceBean>>() {
            @Override
            public void onResponse(SZBaseResponse<SZBalanceBean> response, int id) {
                boolean succeed = response != null && response.m_istatus == 1;

                if (succeed) {
                    SZBalanceBean responseBean = response.m_object;
                    if (responseBean != null) {
                        mMyGoldNumber = responseBean.amount;
                        String gold = getResources().getString(R.string.can_use_gold) + mMyGoldNumber;
                        goldTv.setText(gold);
                        goldTv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Beauty changes are applied to the engine as they happen and stored in the level fields.
     */
    private void showBeautyDialog() {
        if (beautyDialog == null) {
            beautyDialog = new FaceUBaseDialog(this);
            beautyDialog.setOnBeautyChangeListener(new FaceUBaseDialog.OnBeautyChangeListener() {
                @Override
                public void onBeautyChanged(float blurLevel, float colorLevel, float redLevel) {
                    mFaceBeautyBlurLevel = blurLevel;
                    mFaceBeautyColorLevel = colorLevel;
                    mFaceBeautyRedLevel = redLevel;
                    BeautyOptions beautyOptions = new BeautyOptions(2,
                            colorLevel, blurLevel, redLevel);
                    mTttRtcEngine.setBeautyEffectOptions(true, beautyOptions);
                }
            });
            beautyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mLittleLl.setVisibility(View.VISIBLE);
                }
            });
        }
        beautyDialog.show();
    }

    /**
     * Applies a camera-off or camera-on state to the buttons, the black covers and the mute
     * preference without touching the engine. onUserJoined disables the engine's local video later
     * if mUserSelfMute is still true.
     */
    protected void switchCamera(boolean shouldMute) {
        if (shouldMute) {
            mCameraIv.setSelected(false);
            mCameraTv.setText(getResources().getString(R.string.off_camera));
            mCloseVideoIv.setSelected(false);
            SharedPrefsHelper.saveMute(getApplicationContext(), true);
            // When the local view is in the small container, it is hidden and the small cover
            // shown instead; otherwise the big cover hides it.
            if (mHaveSwitchBigToSmall) {
                if (mLocalSurfaceView != null) {
                    mLocalSurfaceView.setVisibility(View.INVISIBLE);
                }
                mSmallCoverBlackV.setVisibility(View.VISIBLE);
                mBigCoverBlackV.setVisibility(View.GONE);
            } else {
                mBigCoverBlackV.setVisibility(View.VISIBLE);
                mSmallCoverBlackV.setVisibility(View.GONE);
            }
            mUserSelfMute = true;
        } else {
            mCameraIv.setSelected(true);
            mCameraTv.setText(getResources().getString(R.string.open_camera));
            mCloseVideoIv.setSelected(true);
            SharedPrefsHelper.saveMute(getApplicationContext(), false);

            if (mHaveSwitchBigToSmall) {
                mSmallCoverBlackV.setVisibility(View.GONE);
                mBigCoverBlackV.setVisibility(View.GONE);
                if (mLocalSurfaceView != null) {
                    mLocalSurfaceView.setVisibility(View.VISIBLE);
                }
                mHaveOffCameraTv.setVisibility(View.GONE);
            } else {
                mBigCoverBlackV.setVisibility(View.GONE);
                mSmallCoverBlackV.setVisibility(View.GONE);
                mHaveOffCameraTv.setVisibility(View.GONE);
                if (mLocalSurfaceView != null) {
                    mLocalSurfaceView.setVisibility(View.VISIBLE);
                }
            }
            mUserSelfMute = false;
        }
    }

    /**
     * Empties both containers and adds the two video views back in the requested arrangement. The
     * view in the small container gets media-overlay and on-top z-order so that its SurfaceView
     * draws above the big one.
     */
    private void switchBigAndSmall(boolean needChangeToBig) {
        try {
            mContentFl.removeAllViews();
            mRemoteFl.removeAllViews();
            if (needChangeToBig) {
                mHaveSwitchBigToSmall = true;
                mRemoteFl.addView(mLocalSurfaceView);
                mContentFl.addView(mRemoteSurfaceView);
                mLocalSurfaceView.setZOrderMediaOverlay(true);
                mLocalSurfaceView.setZOrderOnTop(true);
                mRemoteSurfaceView.setZOrderMediaOverlay(false);
                mRemoteSurfaceView.setZOrderOnTop(false);

                // Modes 0 and 3 re-apply a local camera-off cover to wherever the local view now
                // sits. Modes 1 and 2 re-apply a remote camera-off cover instead.
                if (mFromType == 0 || mFromType == 3) {
                    if (mUserSelfMute) {
                        mLocalSurfaceView.setVisibility(View.INVISIBLE);
                        mSmallCoverBlackV.setVisibility(View.VISIBLE);
                        mBigCoverBlackV.setVisibility(View.GONE);
                    }
                } else if (mFromType == 1 || mFromType == 2) {
                    if (mUserHaveMute) {
                        mBigCoverBlackV.setVisibility(View.VISIBLE);
                        mSmallCoverBlackV.setVisibility(View.GONE);
                        mHaveOffCameraTv.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                mHaveSwitchBigToSmall = false;
                mRemoteFl.addView(mRemoteSurfaceView);
                mContentFl.addView(mLocalSurfaceView);
                mLocalSurfaceView.setZOrderMediaOverlay(false);
                mLocalSurfaceView.setZOrderOnTop(false);
                mRemoteSurfaceView.setZOrderMediaOverlay(true);
                mRemoteSurfaceView.setZOrderOnTop(true);

                if (mFromType == 0 || mFromType == 3) {
                    if (mUserSelfMute) {
                        mBigCoverBlackV.setVisibility(View.VISIBLE);
                        mSmallCoverBlackV.setVisibility(View.GONE);
                    }
                } else if (mFromType == 1 || mFromType == 2) {
                    if (mUserHaveMute) {
                        mRemoteSurfaceView.setVisibility(View.INVISIBLE);
                        mSmallCoverBlackV.setVisibility(View.VISIBLE);
                        mBigCoverBlackV.setVisibility(View.GONE);
                        mHaveOffCameraTv.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is printed and the containers stay as far as the swap had got. The
            // finally block re-enables remote_fl either way, undoing the disable done in onClick.
            e.printStackTrace();
        } finally {
            mRemoteFl.setEnabled(true);
        }
    }

    /**
     * Waits 200 ms after the input row is shown, then shows the keyboard only if the field
     * actually took focus.
     */
    private void showSpan() {
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mInputEt.requestFocus()) {
                    InputMethodManager inputManager = (InputMethodManager) getApplicationContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        inputManager.showSoftInput(mInputEt, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }
        }, 200L);
    }

    /*收到游戏邀请*/
    @Override
    protected void InvitGame(SendGameBean bean) {
        // Reuses one received-invite dialog. Accepting calls agreePlayGame, while refusing and
        // dismissing do nothing here.
        super.InvitGame(bean);
        if (gameReceivedDialog == null) {
            gameReceivedDialog = new GameReceivedDialog(this, SZAppManager.getInstance().getUserInfo().headUrl);
            gameReceivedDialog.setRole(String.valueOf(SZAppManager.getInstance().getUserInfo().t_role));
            gameReceivedDialog.setListener(new GameReceivedDialog.OnGameResponseListener() {
                @Override
                public void onReceive(SendGameBean gameBean) {
                    agreePlayGame(gameBean);
                }

                @Override
                public void onRefuse(SendGameBean gameBean) {

                }
            });
            gameReceivedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }

            });
        }
        String gameType = "" + bean.game_type;
        gameReceivedDialog.showGame(bean);
        // An open game list is closed first, with the flag set to false to mark that this
        // dismissal came from an incoming invite.
        if (gameListDialog != null && gameListDialog.isShowing()) {
            isUpdateButtomMarginByDismiss = false;
            gameListDialog.dismiss();
        }
        gameReceivedDialog.show();
        gameReceivedDialogHeight = getDialogHeight(gameReceivedDialog);
    }

    /**
     * Public flag, false after an incoming invite closes the game list and set back to true each
     * time the list is opened.
     */
    public boolean isUpdateButtomMarginByDismiss = true;
    /*显示游戏列表*/
    public void showGameListDialog() {
        // Creates the list dialog once; choosing a game sends an invite through sendSelectGame.
        if (gameListDialog == null) {
            gameListDialog = new GameListDialog(this);
            gameListDialog.setOnSendListener(new GameListDialog.OnSendGameListener() {
                @Override
                public void onSend(String gameId) {
                    sendSelectGame(gameId);
                }
            });
            gameListDialog.setMode(String.valueOf(SZAppManager.getInstance().getUserInfo().t_role));
            gameListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
        // On first use both lists are fetched, and the dialog opens when the type "0" list
        // arrives. If either fetch failed, the next tap fetches both again.
        if (gameList == null || truewordsList == null) {
            getGameList("0");
            getGameList("1");
        } else {
            gameListDialog.show();
            gameListDialogHeight = getDialogHeight(gameListDialog);
        }
        isUpdateButtomMarginByDismiss = true;

    }
    /*拉取游戏列表*/
    private void getGameList(final String gameType) {
        // Fetches one game list by type and preselects its first entry. Type "0" fills and shows
        // the dialog, and type "1" only fills the second list. Empty lists are ignored, and a
        // failed status shows a toast.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("game_type", gameType);
        paramMap.put("userId", SZAppManager.getInstance().getUserInfo().t_id + "");
        PostFormBuilder paramsBuilder = OkHttpUtils.post();
        paramsBuilder.url("https://prd.chatapp.example/api/app/goldGameList.html");
        paramsBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(paramMap));
        paramsBuilder.build().execute(new BaseResponseCallback<SZBaseListResponse<GameBean>>() {
            @Override
            public void onResponse(SZBaseListResponse<GameBean> response, int id) {
                if (response != null && response.m_istatus == 1) {
                    List<GameBean> list = response.m_object;
                    if (list != null && !list.isEmpty()) {
                        list.get(0).isSelect = true;
                        if ("0".equals(gameType)) {
                            gameList = list;
                            gameListDialog.setGames(gameList);
                            gameListDialog.show();
                            gameListDialogHeight = getDialogHeight(gameListDialog);
                        } else if ("1".equals(gameType)) {
                            truewordsList = list;
                            gameListDialog.setTrueWords(truewordsList);
                        }
                    }
                } else {
                    ToastUtil.showToastResIn(getApplicationContext(), R.string.data_get_error);
                }
            }
        });
    }
    /*发送游戏邀请*/
    private void sendSelectGame(String gameId) {
        // The user and anchor ids swap by role: for role 1, this side is the anchor and the peer
        // is the user. The role is also sent as type.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("gameId", gameId);
        if (SZAppManager.getInstance().getUserInfo().t_role == 1) {
            paramMap.put("userId", "" + mActorId);
            paramMap.put("anchorId", getLoginUserId());
        } else {
            paramMap.put("userId", getLoginUserId());
            paramMap.put("anchorId", "" + mActorId);
        }
        paramMap.put("type", "" + SZAppManager.getInstance().getUserInfo().t_role);
        PostFormBuilder paramsBuilder = OkHttpUtils.post();
        paramsBuilder.url("https://prd.chatapp.example/api/app/inviteGame.html");
        paramsBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(paramMap));
        paramsBuilder.build().execute(new BaseResponseCallback<SZBaseResponse>() {
            @Override
            public void onError(final Call call, final Exception e, final int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(SZBaseResponse response, int id) {
                // Success shows a toast. Status -12 shows a version message, -1 opens the top-up
                // flow, and anything else shows a generic error.
                if (response != null && response.m_istatus == 1) {
                    ToastUtil.showToastText("发送成功");
                } else {
                    int status = response.m_istatus;
                    if (status == -12) {
                        ToastUtil.showToastText("主播版本过低，无法互动!/用户版本过低，无法互动!");
                    } else if (status == -1) {
                        GoldNotEnoughLauncher.launch(SZVideoChatIOOneActivity.this);
                    } else {
                        ToastUtil.showToastRes(R.string.data_get_error);
                    }
                }
            }
        });
    }
    /*接受游戏邀请*/
    private void agreePlayGame(SendGameBean gameBean) {
        // Accepts an invite by game id and game type, with the same user and anchor swap by role
        // as when sending. Status -1 opens the top-up flow and -14 shows a charge error.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("gameId", gameBean.id + "");
        paramMap.put("type", gameBean.game_type + "");
        if (SZAppManager.getInstance().getUserInfo().t_role == 1) {
            paramMap.put("userId", mActorId + "");
            paramMap.put("anchorId", getLoginUserId());
        } else {
            paramMap.put("userId", getLoginUserId());
            paramMap.put("anchorId", mActorId + "");
        }
        PostFormBuilder paramsBuilder = OkHttpUtils.post();
        paramsBuilder.url("https://prd.chatapp.example/api/app/acceptGame.html");
        paramsBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(paramMap));
        paramsBuilder.build().execute(new BaseResponseCallback<SZBaseResponse>() {
            @Override
            public void onResponse(SZBaseResponse response, int id) {
                if (response != null && response.m_istatus == 1) {
                    ToastUtil.showToastText("接受挑战");
                } else {
                    int status = response.m_istatus;
                    if (status == -1) {
                        GoldNotEnoughLauncher.launch(SZVideoChatIOOneActivity.this);
                    } else if (status == -14) {
                        ToastUtil.showToastText("扣费异常");
                    } else {
                        ToastUtil.showToastRes(R.string.data_get_error);
                    }
                }
            }
        });
    }
    /*获取dialog高*/
    private int getDialogHeight(Dialog dialog) {
        //获取window
        Window window = dialog.getWindow();
        //window装载的View，这里是获取最外的布局
        View view = window.getDecorView();
        //测量
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        //获取测量后的高度
        int height = view.getMeasuredHeight();
        // The decor view is measured with UNSPECIFIED specs, so this is the content's natural
        // height and not the height it takes on screen.
        return height;
    }
}
