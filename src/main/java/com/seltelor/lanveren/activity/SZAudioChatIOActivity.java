/*
 * Runs a one-to-one voice call screen that can be in one of three states: placing a call, being
 * called, or talking. Launch extras go to initData, which releases any earlier RTC engine, loads
 * the peer's profile, binds the IM conversation, creates a new engine and sets the UI state
 * through updateState. Server requests start billing, fetch a channel token and report the
 * hang-up, while the RTC event handler switches to the talking state on the first remote join and
 * closes the screen when the peer leaves or an error occurs. During a call, a bottom dialog sends
 * a gift or a gold amount, tells the peer through a custom IM message and shows a sliding banner
 * with a combo count. Every path that closes the screen goes through finish, which reports the
 * hang-up to the server before the activity ends.
 */
package com.seltelor.lanveren.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.GiftGroupAdapter;
import app.adapter.GoldAdapter;
import app.chat.net.BaseResponseCallback;
import app.net.callback.ResultCallback;
import app.net.callback.TransferListener;
import app.recommend.RecommendDialog;

import com.zhy.http.okhttp.OkHttpUtils;

import com.alibaba.fastjson.JSON;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseListResponse;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZAudioUserBean;
import com.seltelor.lanveren.bean.SZBalanceBean;
import com.seltelor.lanveren.bean.SZCustomMessageBean;
import com.seltelor.lanveren.bean.SZGiftBean;
import com.seltelor.lanveren.bean.SZGoldBean;
import com.seltelor.lanveren.bean.TokenBean;
import com.seltelor.lanveren.dialog.AutoCallFailDialog;
import com.seltelor.lanveren.dialog.MoneyNotEnoughDialog;
import com.seltelor.lanveren.helper.GoldNotEnoughLauncher;
import com.seltelor.lanveren.helper.ChatHelper;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.helper.SZAutoCallManager;
import com.seltelor.lanveren.layoutmanager.SZViewPagerLayoutManager;
import com.lanveren.util.ActivityStack;
import com.lanveren.util.DensityUtil;
import com.lanveren.util.LogUtils;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.xbywyltjy.ag.R;

import okhttp3.Call;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements TIMMessageListener so the IM manager can register it for the peer's messages; initIm
 * adds the listener and onDestroy removes it.
 */
public class SZAudioChatIOActivity extends SZBaseActivity implements TIMMessageListener {

    @BindView(R.id.head_iv)
    ImageView headIv;
    @BindView(R.id.bg_iv)
    ImageView bgIv;
    @BindView(R.id.info_tv)
    TextView infoTv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.chatting_tv)
    TextView chattingTv;
    @BindView(R.id.answer_tv)
    TextView answerTv;
    @BindView(R.id.over_tv)
    TextView overTv;

    @BindView(R.id.mute_tv)
    TextView muteTv;
    @BindView(R.id.speaker_tv)
    TextView speakerTv;

    @BindView(R.id.time_ch)
    Chronometer timeCh;
    @BindView(R.id.reward_iv)
    ImageView rewardIv;
    @BindView(R.id.iv_charges)
    ImageView chargesIv;


    @BindView(R.id.gift_iv)
    ImageView mGiftIv;
    @BindView(R.id.gift_number_tv)
    TextView mGiftNumberTv;
    @BindView(R.id.gift_des_tv)
    TextView mGiftDesTv;
    @BindView(R.id.gift_ll)
    LinearLayout mGiftLl;
    @BindView(R.id.gift_head_iv)
    ImageView mGiftHeadIv;

    @BindView(R.id.gif_sv)
    SVGAImageView mGifSv;

    /**
     * Number of consecutive sends of the same gift, shown as the combo count
     */
    private int mSingleTimeSendGiftCount = 0;

    /**
     * Starts empty and is replaced only by a non-empty list from getGiftList, so the gift dialog
     * can safely ask for its size; the SZGiftBean objects are shared with the dialog's adapters,
     * which set their isSelected flags.
     */
    private List<SZGiftBean> mGiftBeans = new ArrayList<>();

    /**
     * Bound to the main looper, so the banner runnable it posts runs on the UI thread and can
     * touch views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Hides the gift banner once no further send has arrived for 3 seconds. It is posted when the
     * slide-in animation ends and re-posted on each combo send. Resetting the count to 0 first
     * makes the next send start a new banner.
     */
    private Runnable mGiftRunnable = new Runnable() {
        @Override
        public void run() {
            // Must run before startGiftOutAnim, whose end listener checks this count to tell a
            // finished banner from one that a new send has just started.
            mSingleTimeSendGiftCount = 0;
            startGiftOutAnim();
        }
    };

    /**
     * Null until initializeAgoraEngine runs, and set back to null when initData handles a new
     * intent; getToken checks for null before joining a channel.
     */
    private RtcEngine mTttRtcEngine;
    /**
     * Last balance returned by getMyGold. It stays 0 until the first response arrives, so until
     * then every priced gift or gold amount fails the balance check in the reward button.
     */
    private int mMyGoldNumber;

    /**
     * UI states handled by updateState: StateCall is the outgoing side, which waits for the peer;
     * StateReceive is the incoming side, which waits for the local answer; StateChatting follows
     * the first remote join.
     */
    protected static final int StateCall = 0;
    protected static final int StateChatting = 1;
    protected static final int StateReceive = 2;

    /**
     * Set on the first remote onUserJoined so that later joins do not restart the chatting UI;
     * initData clears it for each new call.
     */
    protected boolean isStarted;
    private int state;

    /**
     * Room ID 0 means no room from the intent, and hangUp then sends nothing to the server.
     */
    protected int mRoomId;
    protected int mActorId;
    private String mIsVirtual;

    /**
     * Static flag that is true from onContentAdded until onDestroy, so other code can test whether
     * a call screen is alive without holding a reference to it.
     */
    public static boolean isChatting;

    /**
     * Overrides finish so that every way of closing the screen reports a hang-up first. The
     * isFinishing guard stops a second call from sending a second breakLink request.
     */
    @Override
    public void finish() {
        if (isFinishing()) {
            return;
        }

        hangUp();
        super.finish();
    }

    @Override
    protected boolean supportFullScreen() {
        return true;
    }

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_audio_chat);
    }

    /**
     * Left empty so the back key cannot close the call; the only ways out are the hang-up button,
     * a failed or ended connection, or the 30-second unanswered timeout.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Starts an outgoing call; the activity starts in StateCall and fetches a token at once, so
     * the caller joins the channel before the peer answers.
     */
    public static void startCall(Context cxt, int actorId, int roomId, boolean isUser) {
        starter(cxt, actorId, roomId, StateCall, isUser, false);
    }

    /**
     * Starts the incoming-call screen. Unlike starter, it carries the virtual flag, which decides
     * what the answer button does, and it launches through a PendingIntent instead of
     * startActivity with FLAG_ACTIVITY_NEW_TASK. A cancelled PendingIntent is only logged.
     */
    public static void startReceive(Context cxt, int actorId, int roomId, boolean isUser, String isVirtual) {
        Intent intent = new Intent(cxt, SZAudioChatIOActivity.class);
        intent.putExtra("state", StateReceive);
        intent.putExtra("roomId", roomId);
        intent.putExtra("actorId", actorId);
        intent.putExtra("isUser", isUser);
        intent.putExtra("isAutoCall", false);
        intent.putExtra("t_virtual_flag", isVirtual);

        try {
            PendingIntent.getActivity(cxt, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT).send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared launcher for outgoing calls. It adds FLAG_ACTIVITY_NEW_TASK so a non-activity context
     * can start the screen, and it sets no virtual flag, so mIsVirtual is null on this path.
     */
    private static void starter(Context cxt, int actorId, int roomId, int state, boolean isUser, boolean isAutoCall) {
        Intent intent = new Intent(cxt, SZAudioChatIOActivity.class);
        intent.putExtra("state", state);
        intent.putExtra("roomId", roomId);
        intent.putExtra("actorId", actorId);
        intent.putExtra("isUser", isUser);
        intent.putExtra("isAutoCall", isAutoCall);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        cxt.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are added before super.onCreate so that the call screen can appear over
        // the lock screen, wake the display and keep it on while the call lasts.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onContentAdded() {
        // Sets the static flag and stops the auto-call countdown before anything else, so no
        // auto-call starts while this screen is up.
        isChatting = true;
        SZAutoCallManager.getInstance().stopCountdown();
        needHeader(false);
        getGiftList();

        initData(getIntent());

        // The timer, reward and charge views stay hidden until updateState reaches StateChatting;
        // they are hidden here, after initData's first updateState.
        timeCh.setVisibility(View.GONE);
        rewardIv.setVisibility(View.GONE);
        chargesIv.setVisibility(View.GONE);
    }

    /**
     * Loads the gift catalogue once per activity into mGiftBeans. A failed, empty or unsuccessful
     * response leaves the earlier list in place, and the gift dialog then shows no pages.
     */
    private void getGiftList() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getLoginUserId());

        OkHttpUtils.post().url("https://api.chatapp.example/api/app/getGiftList.html").addParams("param", SignedParamsBuilder.buildSignedParams(map)).build().execute(new BaseResponseCallback<SZBaseListResponse<SZGiftBean>>() {
            @Override
            public void onResponse(SZBaseListResponse<SZGiftBean> response, int id) {
                if (response != null && response.m_istatus == 1) {
                    List<SZGiftBean> dataList = response.m_object;
                    if (dataList != null && dataList.size() > 0) {
                        SZAudioChatIOActivity.this.mGiftBeans = dataList;
                    }
                }
            }
        });
    }

    /**
     * A second call intent that reaches this running instance reuses the screen: initData leaves
     * the current channel and rebuilds the state from the new extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData(intent);
    }

    /**
     * Rebuilds call state from an intent. The earlier channel is left first, so a reused activity
     * never stays in two rooms. When actorId is 0, it stops after reading the extras, so no
     * profile, IM, engine or UI state is set up. Otherwise the order matters: the engine must
     * exist before updateState, because StateCall calls getToken and StateChatting uses the
     * engine.
     */
    protected void initData(Intent intent) {
        if (mTttRtcEngine != null) {
            mTttRtcEngine.leaveChannel();
            mTttRtcEngine = null;
        }

        isStarted = false;
        this.state = intent.getIntExtra("state", StateCall);
        this.mRoomId = intent.getIntExtra("roomId", 0);
        this.mActorId = intent.getIntExtra("actorId", 0);
        mIsVirtual = intent.getStringExtra("t_virtual_flag");

        if (mActorId == 0) {
            return;
        }

        getUserInfo();

        initIm(false);
        initAgoraEngineAndJoinChannel();
        updateState(state);
    }

    /**
     * Fetches the peer's profile by mActorId and fills in the name, avatar and blurred background.
     * A missing avatar URL falls back to the default head image and clears the background, and the
     * response is ignored once the activity is finishing.
     */
    protected void getUserInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(mActorId));

        OkHttpUtils.post().url("https://api.chatapp.example/api/app/getUserInfoById.html").addParams("param", SignedParamsBuilder.buildSignedParams(map)).build().execute(new BaseResponseCallback<SZBaseResponse<SZAudioUserBean>>() {
            @Override
            public void onResponse(SZBaseResponse<SZAudioUserBean> response, int id) {
                if (isFinishing()) {
                    return;
                }

                if (response != null && response.m_istatus == 1) {
                    SZAudioUserBean userBean = response.m_object;
                    nameTv.setText(userBean.t_nickName);

                    if (TextUtils.isEmpty(userBean.t_handImg)) {
                        headIv.setImageResource(R.drawable.sz_default_head_img);
                        bgIv.setImageDrawable(null);
                    } else {
                        GlideImageLoader.loadImageWithRadius(SZAudioChatIOActivity.this, userBean.t_handImg, headIv, 10, 200, 200);
                        GlideImageLoader.loadDefaultImage(SZAudioChatIOActivity.this, userBean.t_handImg, bgIv);
                    }

                    updateUser(userBean);
                }
            }
        });
    }

    /**
     * Does nothing here; it is called with the loaded profile after the views are filled, so a
     * subclass can react to it.
     */
    protected void updateUser(SZAudioUserBean user) {

    }

    @Override
    protected void moneyNotEnough() {
        new MoneyNotEnoughDialog(this).show();
    }

    /**
     * Only code 30018 ends the call, through otherBroken; every other code passed by the base
     * class is ignored.
     */
    @Override
    protected void onAudio(int code) {
        if (code == 30018) {
            otherBroken();
        }
    }

    /**
     * finish runs only once, and through the override it also reports the hang-up.
     */
    protected void otherBroken() {
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Tears down everything created for the call: broadcasts, the chronometer, the RTC channel and
     * engine, the static chatting flag, the no-answer countdown and the IM listener registration.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        destroyBroadcast();
        stopTime();

        if (mTttRtcEngine != null) {
            mTttRtcEngine.leaveChannel();
            RtcEngine.destroy();
        }

        isChatting = false;
        stopCounter();
        TIMManager.getInstance().removeMessageListener(this);
    }

    /**
     * Binds mConversation to the peer's C2C conversation. The conversation ID is mActorId plus
     * 10000 as a string; for example, actor 25 gives "10025". When IM is not logged in, or
     * forceSetting is true, it logs out, logs in again and calls itself once the login succeeds.
     * Each attempt uses up one of retryCount's 10 tries. A login that reports false ends the chain
     * with no further retry.
     */
    protected void initIm(boolean forceSetting) {
        if (isFinishing()) {
            return;
        }

        if (!forceSetting && ChatHelper.isImLoggedIn()) {
            String conversationId = String.valueOf(mActorId + 10000);
            mConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, conversationId);

            if (mConversation == null) {
                initIm(true);
            } else {
                // Removing before adding keeps this activity registered only once when initIm runs
                // again, for example after a relogin or a new intent.
                TIMManager.getInstance().removeMessageListener(this);
                TIMManager.getInstance().addMessageListener(this);
            }
        } else {
            // Once the 10 attempts are used up, it stops without a conversation; a later
            // sendMessage resets the counter and tries again.
            if (retryCount == 0) {
                return;
            }

            retryCount--;

            ChatHelper.logoutIm();
            ChatHelper.loginIm(new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean data) {
                    if (data) {
                        initIm(false);
                    }
                }
            });
        }
    }

    /**
     * Retries left for IM relogin in initIm; sendMessage resets it to 10 when it finds no
     * conversation.
     */
    private int retryCount = 10;
    /**
     * Target of the custom gift messages. It stays null until initIm succeeds, and sendMessage
     * then starts a relogin instead of sending.
     */
    protected TIMConversation mConversation;

    /**
     * Incoming IM messages are not handled here.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {

        return false;
    }

    /**
     * Reads the launch intent. onNewIntent does not call setIntent, so this keeps the value from
     * the intent that first started the activity.
     */
    private final boolean isUser() {
        return getIntent().getBooleanExtra("isUser", false);
    }

    private void initAgoraEngineAndJoinChannel() {
        initializeAgoraEngine();
    }

    /**
     * Creates the RTC engine with this activity's event handler. Any failure is rethrown as a
     * RuntimeException with the stack trace, so a failed engine setup stops the app instead of
     * leaving a null engine.
     */
    private void initializeAgoraEngine() {
        try {
            mTttRtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id), mRtcEventHandler);
            mTttRtcEngine.setChannelProfile(0);
        } catch (Exception e) {
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    private void joinChannel() {
        mTttRtcEngine.joinChannel(null, String.valueOf(mRoomId), "Extra Optional Data", Integer.parseInt(getLoginUserId()));
    }

    /**
     * Engine callbacks switch to the UI thread through runOnUiThread before touching views or
     * finishing the activity.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onUserOffline(int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onError(0);
                }
            });
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            // isStarted is checked and set on the callback thread before the UI work is posted, so
            // a second join event cannot schedule a second switch to chatting.
            if (!isStarted) {
                isStarted = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cancels the 30-second no-answer countdown before switching state, so the
                        // timeout cannot close a call that has connected.
                        stopCounter();

                        userJoined();
                        updateState(StateChatting);
                    }
                });

            }
        }

        @Override
        public void onError(int error) {
            super.onError(error);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToastResIn(getApplicationContext(), R.string.connect_fail);
                    SZAudioChatIOActivity.this.finish();
                }
            });
        }

        @Override
        public void onUserMuteAudio(final int uid, final boolean muted) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    };

    /**
     * Called on the UI thread when the first remote user joins, just before the switch to
     * StateChatting; it does nothing here.
     */
    protected void userJoined() {

    }

    /**
     * Called when the 30-second countdown expires. The outgoing side, with called false, shows a
     * no-response toast; the incoming side, with called true, closes quietly. Both go through
     * finish and so report a hang-up.
     */
    protected void timeFinish(boolean called) {
        if (!called) {
            ToastUtil.showToastResIn(getApplication(), R.string.no_response);
        }

        finish();
    }

    /**
     * Any earlier countdown is cancelled first, so only one timeout is ever pending. It runs for
     * 30000 ms with ticks that do nothing, and only onFinish acts.
     */
    private void startTimeCounter(final boolean called) {
        stopCounter();

        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                timeFinish(called);
            }
        };

        countDownTimer.start();
    }

    private void stopCounter() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Pending no-answer timeout, or null when none is running; onUserJoined and onDestroy cancel
     * it through stopCounter.
     */
    private CountDownTimer countDownTimer;

    /**
     * The null check covers a call before the views are bound. Clearing the tick listener before
     * stopping leaves no callback on a screen that is going away.
     */
    protected final void stopTime() {
        if (timeCh != null) {
            timeCh.setOnChronometerTickListener(null);
            timeCh.stop();
        }
    }

    /**
     * Asks the server for a channel token for the room and joins the channel with it. The channel
     * name is the room ID as a string, and the local uid is the login user ID parsed as an int,
     * which throws NumberFormatException if that ID is not numeric. videoChatType comes from
     * shared preferences and defaults to "1".
     */
    private void getToken(int roomId) {
        Map<String, String> map = new HashMap<>();
        map.put("roomId", String.valueOf(roomId));
        map.put("userId", getLoginUserId());
        map.put("videoChatType", SharedPrefsHelper.getString2(SZAppManager.getInstance(), "videoChatType", "1"));

        OkHttpUtils.post().url("https://api.chatapp.example/api/app/getVideoToken.html").addParams("param", SignedParamsBuilder.buildSignedParams(map)).build().execute(new BaseResponseCallback<SZBaseResponse<TokenBean>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(SZBaseResponse response, int id) {
                // The response can arrive after the screen has closed, or after initData has
                // released the engine for a new call; in either case joining is skipped.
                if (isFinishing() || mTttRtcEngine == null) {
                    return;
                }
                if (response != null && response.m_istatus == 1) {
                    TokenBean tokenBean = (TokenBean) response.m_object;
                    mTttRtcEngine.joinChannel(tokenBean.token, String.valueOf(roomId), "", Integer.parseInt(SZAudioChatIOActivity.this.getLoginUserId()));
                } else {
                    ToastUtil.showToastRes(R.string.data_get_error);
                }
            }
        });
    }

    private void hangUp() {
        hangUp(false);
    }

    /**
     * Reports the end of the call to the server. The no-argument form, which finish uses, never
     * sends breakType; breakType 7 is added only when busy is true. The reply is ignored, and a
     * network error only shows a toast, because the activity is already closing.
     */
    protected void hangUp(boolean busy) {
        if (mRoomId == 0) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("userId", getLoginUserId());

        if (busy) {
            map.put("breakType", 7);
        }

        map.put("roomId", String.valueOf(mRoomId));

        OkHttpUtils.post().url("https://api.chatapp.example/api/app/breakLink.html").addParams("param", SignedParamsBuilder.buildSignedParams(map)).build().execute(new BaseResponseCallback<SZBaseResponse>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
            }

            @Override
            public void onResponse(SZBaseResponse response, int id) {
            }
        });
    }

    /**
     * Returns false; onDestroy calls destroyBroadcast itself.
     */
    @Override
    protected boolean needDestroyBroadcastOnStop() {
        return false;
    }

    /**
     * ButterKnife routes the listed views here. The speaker and mute cases use mTttRtcEngine
     * directly, so they rely on initData having created the engine.
     */
    @OnClick({R.id.speaker_tv, R.id.mute_tv, R.id.answer_tv, R.id.over_tv, R.id.reward_iv, R.id.iv_charges})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.answer_tv: {
                // With the virtual flag "1", the call is not answered: a recommendation is
                // requested on the activity below this one, and finish then hangs up. Otherwise
                // startTimer starts billing and, on success, fetches the token to join.
                if ("1".equals(mIsVirtual)) {
                    RecommendDialog.getInstance().requestRecommend(ActivityStack.getInstance().getPreviousActivity(), -1);
                    finish();
                } else {
                    startTimer();
                }
                break;
            }
            case R.id.over_tv: {
                finish();
                break;
            }
            case R.id.speaker_tv: {
                mTttRtcEngine.setEnableSpeakerphone(!mTttRtcEngine.isSpeakerphoneEnabled());
                v.setSelected(!mTttRtcEngine.isSpeakerphoneEnabled());
                break;
            }
            case R.id.mute_tv: {
                // The selected state records the mute: selected means the local audio stream is
                // muted.
                boolean selected = !v.isSelected();
                mTttRtcEngine.muteLocalAudioStream(selected);
                v.setSelected(selected);
                break;
            }
            case R.id.reward_iv: {
                showRewardDialog();
                break;
            }
            case R.id.iv_charges: {
                GoldNotEnoughLauncher.launch(this);
                break;
            }
            default:
                break;
        }
    }


    /**
     * Starts server-side billing before the receiver joins the channel. The local user and the
     * peer take the userId and anthorId slots according to isUser; for example, with isUser true
     * and peer 25, anthorId is "25" and userId is the login ID. On status 1 it calls getToken. On
     * -7 it shows a dialog, and on -1 it opens the balance screen; in both cases the call screen
     * stays open. Any other status, a null response or a network error closes the screen after a
     * toast.
     */
    private void startTimer() {
        Map<String, Object> map = new HashMap<>();
        if (isUser()) {
            map.put("anthorId", String.valueOf(mActorId));
            map.put("userId", this.getLoginUserId());
        } else {
            map.put("anthorId", this.getLoginUserId());
            map.put("userId", String.valueOf(mActorId));
        }

        map.put("chatType", 2);
        map.put("roomId", String.valueOf(mRoomId));

        OkHttpUtils.post().url("https://api.chatapp.example/api/app/videoCharBeginTiming.html").addParams("param", SignedParamsBuilder.buildSignedParams(map)).build().execute(new BaseResponseCallback<SZBaseResponse>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastUtil.showToastResIn(getApplicationContext(), R.string.please_retry);
                SZAudioChatIOActivity.this.finish();
            }

            @Override
            public void onResponse(SZBaseResponse response, int id) {
                if (isFinishing()) {
                    return;
                }
                if (response != null) {
                    if (response.m_istatus == 1) {
                        getToken(mRoomId);
                    } else if (response.m_istatus == -7) {
                        new AutoCallFailDialog(SZAudioChatIOActivity.this, "音视频功能只有VIP用户可使用").show();
                    } else if (response.m_istatus == -1) {
                        GoldNotEnoughLauncher.launch(SZAudioChatIOActivity.this);
                    } else {
                        // Shows the server's message when one is given, and a generic retry toast
                        // otherwise.
                        if (!TextUtils.isEmpty(response.m_strMessage)) {
                            ToastUtil.showToastTextIn(getApplicationContext(), response.m_strMessage);
                        } else {
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.please_retry);
                        }

                        SZAudioChatIOActivity.this.finish();
                    }
                } else {
                    ToastUtil.showToastResIn(getApplicationContext(), R.string.please_retry);
                    SZAudioChatIOActivity.this.finish();
                }
            }
        });
    }

    /**
     * Resets the UI to a neutral state, with the mic, speaker and answer groups hidden and both
     * text views cleared, and then shows only what the new state needs. The containers are toggled
     * through getParent, so each button is shown or hidden together with its layout. StateCall
     * joins at once and waits up to 30 s for the peer. StateReceive shows the answer button and
     * waits up to 30 s for the local answer; its token is fetched only after answering.
     */
    private void updateState(final int state) {
        this.state = state;

        View mic = (View) muteTv.getParent();
        View speaker = (View) speakerTv.getParent();
        View answer = (View) answerTv.getParent();
        mic.setVisibility(View.GONE);
        speaker.setVisibility(View.GONE);
        answer.setVisibility(View.GONE);
        infoTv.setText(null);
        chattingTv.setText(null);

        switch (state) {
            case StateCall: {
                getToken(mRoomId);
                infoTv.setText(R.string.audio_waitting);
                this.startTimeCounter(false);
                break;
            }
            case StateChatting: {
                // Speakerphone is switched off when the talk begins, so audio starts on the
                // earpiece.
                mTttRtcEngine.setEnableSpeakerphone(false);
                speaker.setVisibility(View.VISIBLE);
                mic.setVisibility(View.VISIBLE);
                chattingTv.setVisibility(View.VISIBLE);
                chattingTv.setText(R.string.audio_chatting);
                chargesIv.setVisibility(View.VISIBLE);
                rewardIv.setVisibility(View.VISIBLE);

                timeCh.setVisibility(View.VISIBLE);
                timeCh.setOnChronometerTickListener(null);
                timeCh.setFormat("%s");
                // Sets the chronometer base to the current elapsed time, so the timer counts from
                // the moment the first remote join reached the UI thread.
                timeCh.setBase(SystemClock.elapsedRealtime());
                timeCh.start();
                break;
            }
            case StateReceive: {
                answer.setVisibility(View.VISIBLE);
                infoTv.setText(R.string.audio_invite);
                this.startTimeCounter(true);
                break;
            }
        }
    }

    /**
     * Does nothing here and nothing in this activity calls it; subclasses may override it.
     */
    protected void changeActorId(long uId) {

    }

    /**
     * Builds the gift dialog as a full-width sheet at the bottom of the screen, using the display
     * width. It is shown only while the activity is not finishing, because showing a dialog on a
     * closing activity's window fails.
     */
    private void showRewardDialog() {
        Dialog dialog = new Dialog(this, R.style.DialogStyle);

        View contentView = LayoutInflater.from(this).inflate(R.layout.sz_dialog_gift_layout, null);

        setGiftDialogView(contentView, dialog);

        dialog.setContentView(contentView);

        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);

        Window window = dialog.getWindow();
        if (window != null) {
            window.getAttributes().width = point.x;
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomPopupAnimation);
        }
        dialog.setCanceledOnTouchOutside(true);

        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Fills in the gift dialog: a paged gift list with indicator dots, a fixed grid of gold
     * amounts, tab switching, a link to the charge screen and a reward button. The balance request
     * is sent first and arrives later, so mMyGoldNumber and the balance text may still hold
     * earlier values while the user browses.
     */
    private void setGiftDialogView(View contentView, Dialog dialog) {
        RecyclerView giftRv = (RecyclerView) contentView.findViewById(R.id.gift_rv);
        RecyclerView redRv = (RecyclerView) contentView.findViewById(R.id.red_rv);
        LinearLayout indicatorLl = (LinearLayout) contentView.findViewById(R.id.indicator_ll);
        TextView giftTv = (TextView) contentView.findViewById(R.id.gift_tv);
        TextView redTv = (TextView) contentView.findViewById(R.id.red_tv);
        TextView goldTv = (TextView) contentView.findViewById(R.id.gold_tv);
        TextView chargeTv = (TextView) contentView.findViewById(R.id.charge_tv);
        TextView rewardTv = (TextView) contentView.findViewById(R.id.reward_tv);

        giftTv.setSelected(true);
        redTv.setSelected(false);
        giftRv.setVisibility(View.VISIBLE);
        redRv.setVisibility(View.GONE);
        indicatorLl.setVisibility(View.VISIBLE);

        getMyGold(goldTv);

        // Splits the catalogue into pages of 8 items. For 19 gifts, pageCount is 2 and remainder
        // is 3, giving pages of 8, 8 and 3 items and three dots. For 5 gifts, pageCount is 0 and
        // the whole list is one page. An empty list gives no pages and no dots.
        int pageCount = 0;
        int remainder = 0;
        List<List<SZGiftBean>> listBeans = new ArrayList<>();
        if (mGiftBeans != null && mGiftBeans.size() > 0) {
            pageCount = mGiftBeans.size() / 8;
            remainder = mGiftBeans.size() % 8;

            if (pageCount > 0) {
                for (int i = 1; i <= pageCount; i++) {
                    // subList returns views onto mGiftBeans, not copies, so each page holds the
                    // same bean objects that the dismiss listener resets later.
                    listBeans.add((i - 1), mGiftBeans.subList((i - 1) * 8, i * 8));
                }

                if (remainder != 0) {
                    listBeans.add(pageCount, mGiftBeans.subList(pageCount * 8, mGiftBeans.size()));
                }
            } else {
                listBeans.add(0, mGiftBeans);
            }
        }

        final List<ImageView> indicatorViews = new ArrayList<>();

        SZViewPagerLayoutManager manager = new SZViewPagerLayoutManager(this, RecyclerView.HORIZONTAL);
        giftRv.setLayoutManager(manager);
        GiftGroupAdapter giftAdapter = new GiftGroupAdapter(this);
        giftRv.setAdapter(giftAdapter);
        if (listBeans.size() > 0) {
            giftAdapter.setGiftRows(listBeans);


            for (int i = 0; i < listBeans.size(); i++) {
                ImageView imageView = new ImageView(getApplicationContext());

                // Each dot is 6 dp square with a 10-pixel left margin; the first page's dot starts
                // white and the others gray.
                int widthPixels = DensityUtil.dp2px(getApplicationContext(), 6.0F);
                int heightPixels = DensityUtil.dp2px(getApplicationContext(), 6.0F);

                LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(widthPixels, heightPixels);
                rp.leftMargin = 10;
                imageView.setLayoutParams(rp);

                if (i == 0) {
                    imageView.setImageResource(R.drawable.sz_shape_gift_indicator_white_back);
                } else {
                    imageView.setImageResource(R.drawable.sz_shape_gift_indicator_gray_back);
                }
                indicatorViews.add(imageView);
                indicatorLl.addView(imageView);
            }
        }

        manager.setPageListener(new TransferListener() {
            @Override
            public void onProgress(int pos, boolean isNext) {
                // Highlights only the dot at the page index the layout manager reports, so exactly
                // one dot is white after each page change.
                if (indicatorViews.size() > 0) {
                    for (int i = 0; i < indicatorViews.size(); i++) {
                        if (i == pos) {
                            indicatorViews.get(i).setImageResource(R.drawable.sz_shape_gift_indicator_white_back);
                        } else {
                            indicatorViews.get(i).setImageResource(R.drawable.sz_shape_gift_indicator_gray_back);
                        }
                    }
                }
            }

            @Override
            public void onFinish(boolean isBottom, int offY) {

            }

            @Override
            public void onCancel() {

            }
        });

        redRv.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        GoldAdapter goldAdapter = new GoldAdapter(this);
        redRv.setAdapter(goldAdapter);
        goldAdapter.setGolds(getLocalRedList());

        // Clicking the tab that is already selected returns early. Switching to gold hides the
        // dots with INVISIBLE, not GONE, so the dialog keeps its height when the tabs change.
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

        chargeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SZChargeActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        // Clears isSelected on every catalogue bean when the dialog closes, so a later dialog,
        // which builds its pages from the same beans, opens with no gift pre-selected.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mGiftBeans != null && mGiftBeans.size() > 0) {
                    for (SZGiftBean giftBean : mGiftBeans) {
                        if (giftBean.isSelected) {
                            giftBean.isSelected = false;
                        }
                    }
                }
            }
        });

        // The selected tab decides whether a gift or a gold amount is sent. The price is checked
        // against mMyGoldNumber before any request is made. A missing selection or a low balance
        // keeps the dialog open with a toast; only a request that is actually sent dismisses it.
        rewardTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giftTv.isSelected()) {
                    SZGiftBean giftBean = giftAdapter.getSelectedGift();
                    if (giftBean == null) {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.please_select_gift);
                        return;
                    } else {
                        if (giftBean.t_gift_gold > mMyGoldNumber) {
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.gold_not_enough);
                            return;
                        } else {
                            reWardGift(giftBean);
                        }
                    }
                } else {
                    SZGoldBean goldBean = goldAdapter.getSelectedGold();
                    if (goldBean == null) {
                        ToastUtil.showToastResIn(getApplicationContext(), R.string.please_select_gold);
                        return;
                    } else {
                        if (goldBean.goldNumber > mMyGoldNumber) {
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.gold_not_enough);
                            return;
                        } else {
                            reWardGold(goldBean.goldNumber);
                        }
                    }
                }

                dialog.dismiss();
            }
        });
    }


    /**
     * Pulses the combo count from 1.8 times its size back to normal over 300 ms, with an overshoot
     * at the end.
     */
    private void startComboAnim(TextView byTv) {
        ObjectAnimator rxAnim = ObjectAnimator.ofFloat(byTv, "scaleX", 1.8f, 1f);
        ObjectAnimator ryAnim = ObjectAnimator.ofFloat(byTv, "scaleY", 1.8f, 1f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(300);
        animSet.setInterpolator(new OvershootInterpolator());
        animSet.playTogether(rxAnim, ryAnim);
        animSet.start();
    }


    /**
     * Sends a gold amount to the peer. After the server accepts it, the peer is told through a
     * custom IM message of type "0" that carries the amount, and the local banner is shown in gold
     * mode. The local balance is not lowered here; the next dialog fetches it again. Status -1
     * means the balance was too low.
     */
    private void reWardGold(int goldNumber) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getLoginUserId());
        map.put("coverConsumeUserId", String.valueOf(mActorId));
        map.put("gold", String.valueOf(goldNumber));

        OkHttpUtils.post().url("https://api.chatapp.example/api/app/sendRedEnvelope.html").addParams("param", SignedParamsBuilder.buildSignedParams(map)).build().execute(new BaseResponseCallback<SZBaseResponse>() {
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
                        messageBean.gold_number = goldNumber;
                        messageBean.gift_name = getResources().getString(R.string.gold);

                        // The fastjson string is sent as the custom element's bytes using the
                        // platform default charset; if it comes back empty, a send-failure toast
                        // is shown, but the banner still plays.
                        String giftJson = JSON.toJSONString(messageBean);
                        if (!TextUtils.isEmpty(giftJson)) {
                            TIMCustomElem customElem = new TIMCustomElem();
                            customElem.setData(giftJson.getBytes());
                            customElem.setDesc(getString(R.string.get_a_gift));
                            sendMessage(customElem);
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
     * Sends one gift to the peer. After the server accepts it, it sends a custom IM message of
     * type "1" with the gift's ID, name, image URLs and price, plays the gift's SVGA animation and
     * shows the banner, which counts repeated sends of the same gift.
     */
    private void reWardGift(SZGiftBean giftBean) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getLoginUserId());
        map.put("coverConsumeUserId", String.valueOf(mActorId));
        map.put("giftId", String.valueOf(giftBean.t_gift_id));
        map.put("giftNum", String.valueOf(1));

        OkHttpUtils.post().url("https://api.chatapp.example/api/app/userGiveGift.html").addParams("param", SignedParamsBuilder.buildSignedParams(map)).build().execute(new BaseResponseCallback<SZBaseResponse>() {
            @Override
            public void onResponse(SZBaseResponse response, int id) {
                if (response != null) {
                    if (response.m_istatus == 1) {
                        SZCustomMessageBean messageBean = new SZCustomMessageBean();
                        messageBean.type = "1";
                        messageBean.gift_id = giftBean.t_gift_id;
                        messageBean.gift_name = giftBean.t_gift_name;
                        messageBean.gift_still_url = giftBean.t_gift_still_url;
                        messageBean.gift_gif_url = giftBean.t_gift_gif_url;
                        messageBean.gold_number = giftBean.t_gift_gold;
                        String giftJson = JSON.toJSONString(messageBean);

                        if (!TextUtils.isEmpty(giftJson)) {
                            TIMCustomElem customElem = new TIMCustomElem();
                            customElem.setData(giftJson.getBytes());
                            customElem.setDesc(getString(R.string.get_a_gift));
                            sendMessage(customElem);
                        } else {
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.element_custom_send_fail);
                        }

                        startGif(giftBean.t_gift_gif_url);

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
     * Wraps one element in a new IM message and sends it to the peer's conversation. A nonzero
     * result from addElement, a null conversation or a send error each shows a toast. With no
     * conversation, the message is dropped and a forced IM relogin starts with a fresh budget of
     * 10 retries; the message is not sent again afterwards.
     */
    private void sendMessage(TIMElem element) {
        TIMMessage message = new TIMMessage();
        if (message.addElement(element) != 0) {
            ToastUtil.showToastResIn(getApplicationContext(), R.string.element_send_fail);
            return;
        }

        if (mConversation != null) {
            if (element != null) {
                mConversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        LogUtils.logMessage("TIM SendMsg ok");
                    }

                    @Override
                    public void onError(int code, String desc) {
                        String errMsg = "TIM send message failed. code: " + code + " errmsg: " + desc;
                        LogUtils.logMessage(errMsg);
                        ToastUtil.showToastTextIn(getApplicationContext(), errMsg);

                        // Passes the IM error code to ChatHelper.handleImError after the error
                        // toast.
                        ChatHelper.handleImError(code);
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
     * Builds the fixed gold amounts for the red-envelope grid, in the order 99, 188, 520, 999,
     * 1314 and 8888, each paired with its own drawable. A new list is created on each call.
     */
    private List<SZGoldBean> getLocalRedList() {
        List<SZGoldBean> goldBeans = new ArrayList<>();

        SZGoldBean goldBean1 = new SZGoldBean();
        goldBean1.resourceId = R.drawable.sz_reward_gold_one;
        goldBean1.goldNumber = 99;

        SZGoldBean goldBean2 = new SZGoldBean();
        goldBean2.resourceId = R.drawable.sz_reward_gold_two;
        goldBean2.goldNumber = 188;

        SZGoldBean goldBean3 = new SZGoldBean();
        goldBean3.resourceId = R.drawable.sz_reward_gold_three;
        goldBean3.goldNumber = 520;

        SZGoldBean goldBean4 = new SZGoldBean();
        goldBean4.resourceId = R.drawable.sz_reward_gold_four;
        goldBean4.goldNumber = 999;

        SZGoldBean goldBean5 = new SZGoldBean();
        goldBean5.resourceId = R.drawable.sz_reward_gold_five;
        goldBean5.goldNumber = 1314;

        SZGoldBean goldBean6 = new SZGoldBean();
        goldBean6.resourceId = R.drawable.sz_reward_gold_six;
        goldBean6.goldNumber = 8888;

        goldBeans.add(0, goldBean1);
        goldBeans.add(1, goldBean2);
        goldBeans.add(2, goldBean3);
        goldBeans.add(3, goldBean4);
        goldBeans.add(4, goldBean5);
        goldBeans.add(5, goldBean6);
        return goldBeans;
    }

    /**
     * Fetches the current balance into mMyGoldNumber, which the reward button checks against, and
     * shows it in the dialog. The balance text stays in its layout state unless a successful
     * response with a balance arrives.
     */
    private void getMyGold(TextView goldTv) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getLoginUserId());

        OkHttpUtils.post().url("https://api.chatapp.example/api/app/getQueryUserBalance.html").addParams("param", SignedParamsBuilder.buildSignedParams(map)).build().execute(new BaseResponseCallback<SZBaseResponse<SZBalanceBean>>() {
            @Override
            public void onResponse(SZBaseResponse<SZBalanceBean> response, int id) {
                if (response != null && response.m_istatus == 1) {
                    SZBalanceBean balanceBean = response.m_object;

                    if (balanceBean != null) {
                        mMyGoldNumber = balanceBean.amount;

                        String goldNumber = getResources().getString(R.string.can_use_gold) + mMyGoldNumber;
                        goldTv.setText(goldNumber);

                        goldTv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Loads and plays a gift's SVGA animation from its URL in the full-screen SVGA view. An empty
     * URL does nothing, parse errors are ignored, and a malformed URL is only logged.
     */
    private void startGif(String gifUrl) {
        if (!TextUtils.isEmpty(gifUrl)) {
            SVGAParser parser = new SVGAParser(this);
            try {
                parser.parse(new URL(gifUrl), new SVGAParser.ParseCompletion() {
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
     * Shows or extends the gift banner. The && binds before the ||, so the combo count resets when
     * the banner already names a different gift, or always for gold. Example: sending a rose on an
     * empty banner gives count 1 and a slide-in showing "×1". A second rose within 3 seconds keeps
     * the count, raises it to 2, pulses it and pushes the hide back by 3 seconds. A ring then
     * resets the count and slides in a new banner. Each gold send is therefore a new banner
     * showing the amount, not a count.
     */
    private void startGiftInAnim(SZCustomMessageBean messageElem, boolean isSendByMe, boolean isGoldBean) {
        String giftName = mGiftDesTv.getText().toString().trim();

        if ((!TextUtils.isEmpty(giftName)) && (!giftName.contains(messageElem.gift_name)) || isGoldBean) {
            mSingleTimeSendGiftCount = 0;
        }

        mSingleTimeSendGiftCount++;

        if (mSingleTimeSendGiftCount == 1) {
            String noticeString;
            // The isSendByMe flag chooses between the send_to and send_you prefixes before the
            // gift name.
            if (isSendByMe) {
                noticeString = getResources().getString(R.string.send_to) + messageElem.gift_name;
            } else {
                noticeString = getResources().getString(R.string.send_you) + messageElem.gift_name;
            }

            mGiftDesTv.setText(noticeString);

            if (isGoldBean) {
                mGiftIv.setImageResource(R.drawable.sz_ic_gold);
                String goldNumber = getResources().getString(R.string.multi) + messageElem.gold_number;
                mGiftNumberTv.setText(goldNumber);
            } else {
                GlideImageLoader.loadDefaultImage(this, messageElem.gift_still_url, mGiftIv);
                String multiNumString = getResources().getString(R.string.multi) + mSingleTimeSendGiftCount;
                mGiftNumberTv.setText(multiNumString);
            }

            mGiftLl.setVisibility(View.VISIBLE);
            mGiftLl.clearAnimation();

            TranslateAnimation translateAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sz_lp_gift_in);
            mGiftLl.setAnimation(translateAnimation);
            translateAnimation.start();

            // Cancels any pending hide from an earlier banner; the new 3-second hide is posted
            // only when this slide-in finishes, so the banner stays fully on screen for 3 seconds.
            mHandler.removeCallbacks(mGiftRunnable);

            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mHandler.postDelayed(mGiftRunnable, 3000);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            // A combo of gold sends cannot occur, because gold always resets the count to 1, so
            // this branch only updates gift counts.
            if (!isGoldBean) {
                String multiNumString = getResources().getString(R.string.multi) + mSingleTimeSendGiftCount;
                mGiftNumberTv.setText(multiNumString);

                mHandler.removeCallbacks(mGiftRunnable);
                mHandler.postDelayed(mGiftRunnable, 3000);

                startComboAnim(mGiftNumberTv);
            }
        }
    }

    /**
     * Slides the banner out after the 3-second pause. mGiftRunnable has already set the count to
     * 0, so at the end of the animation a count of 1 means a new send has started a fresh banner
     * in the meantime. The panel is then left visible; otherwise it is hidden.
     */
    private void startGiftOutAnim() {
        mGiftLl.clearAnimation();

        Animation rightAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sz_lp_gift_out);
        mGiftLl.setAnimation(rightAnim);
        rightAnim.start();

        rightAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mSingleTimeSendGiftCount != 1) {
                    mGiftLl.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
