/*
 * Runs one side of a one-to-one voice call. The screen starts either placing a call (state 0) or
 * showing an incoming one (state 2), and moves to chatting (state 1) once the other party joins
 * the RTC channel. initData reads the intent extras, loads the peer's profile, creates the
 * RtcEngine and calls updateState. A placed call fetches a token and joins at once, while an
 * incoming call waits for the answer button, which posts the call start and only then fetches the
 * token. Both waiting states ring and run a 30-second countdown that the first remote join
 * cancels. The static isChatting flag is true from onContentAdded until onDestroy.
 */
package com.seltelor.lanveren.activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZAudioUserBean;
import com.seltelor.lanveren.bean.TokenBean;
import com.seltelor.lanveren.dialog.AutoCallFailDialog;
import com.seltelor.lanveren.dialog.MoneyNotEnoughDialog;
import com.seltelor.lanveren.helper.GoldNotEnoughLauncher;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.seltelor.lanveren.helper.SZAutoCallManager;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.lanveren.util.ActivityStack;
import com.lanveren.util.RingtonePlayer;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.xbywyltjy.ag.R;

import app.chat.net.BaseResponseCallback;
import app.recommend.RecommendDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import okhttp3.Call;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.HashMap;
import java.util.Map;

public class SZAudioChatPOActivity extends SZBaseActivity {
  /**
   * State codes carried in the "state" extra and switched on in updateState. StateChatting is 1
   * and StateReceive is 2, so an intent without the extra opens as StateCall.
   */
  protected static final int StateCall = 0;
  protected static final int StateReceive = 2;
  protected static final int StateChatting = 1;

  @BindView(R.id.bg_iv) ImageView bgIv;
  @BindView(R.id.mute_tv) TextView muteTv;
  @BindView(R.id.over_tv) TextView overTv;
  @BindView(R.id.speaker_tv) TextView speakerTv;
  @BindView(R.id.answer_tv) TextView answerTv;
  @BindView(R.id.head_iv) ImageView headIv;
  @BindView(R.id.name_tv) TextView nameTv;
  @BindView(R.id.info_tv) TextView infoTv;
  @BindView(R.id.chatting_tv) TextView chattingTv;
  @BindView(R.id.time_ch) Chronometer timeCh;

  /**
   * Last state given to updateState; initData writes it from the intent first, then updateState
   * writes the same value again.
   */
  private int state;
  private CountDownTimer countDownTimer;
  public static boolean isChatting = false;

  protected RingtonePlayer soundRing;
  /**
   * Lets only the first onUserJoined switch to chatting; initData resets it for each new intent.
   */
  protected boolean isStarted;

  protected int mActorId;
  protected int mRoomId;
  private String mIsVirtual;
  private RtcEngine mTttRtcEngine;

  @Override protected View getContentView() {
    return inflate(R.layout.sz_activity_audio_chat);
  }

  @Override
  protected boolean supportFullScreen() {
    return true;
  }

  /**
   * Called once from onContentAdded to create the ringtone player; subclasses can override it to
   * supply another player.
   */
  protected RingtonePlayer getSoundRing() {
    return new RingtonePlayer();
  }

  @Override protected void onContentAdded() {
    isChatting = true;
    // Stops the SZAutoCallManager countdown while this screen is open.
    SZAutoCallManager.getInstance().stopCountdown();
    needHeader(false);
    soundRing = getSoundRing();
    final Intent intent = getIntent();
    initData(intent);
    // The chronometer stays hidden until updateState enters StateChatting.
    timeCh.setVisibility(View.GONE);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Added before super.onCreate so the call screen turns the display on, shows over the keyguard
    // and keeps the screen awake.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
  }

  /**
   * Stops the ringtone, calls destroyBroadcast, stops the chronometer and the countdown, and
   * clears isChatting. RtcEngine.destroy is static and tears down the engine created in
   * initializeAgoraEngine after its channel has been left.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    soundRing.stop();
    destroyBroadcast();
    stopTime();
    if (mTttRtcEngine != null) {
      mTttRtcEngine.leaveChannel();
      RtcEngine.destroy();
    }
    isChatting = false;
    stopCounter();
  }

  /**
   * A new intent delivered to the running activity re-runs initData, which first leaves any
   * channel the engine is in.
   */
  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    initData(intent);
  }

  /**
   * Resets per-call state from the intent extras. When onNewIntent reuses the activity, the old
   * channel is left and the engine reference is dropped, and a new engine is created below.
   */
  protected void initData(Intent intent) {
    if (mTttRtcEngine != null) {
      mTttRtcEngine.leaveChannel();
      mTttRtcEngine = null;
    }
    isStarted = false;
    state = intent.getIntExtra("state", 0);
    mRoomId = intent.getIntExtra("roomId", 0);
    mActorId = intent.getIntExtra("actorId", 0);
    mIsVirtual = intent.getStringExtra("t_virtual_flag");
    // A missing or zero actorId stops here, skipping the profile load, engine creation and
    // updateState, so the layout stays as inflated.
    if (mActorId == 0) {
      return;
    }
    getUserInfo();
    // The engine is created before updateState because StateCall calls getToken, whose response
    // joins through mTttRtcEngine, and StateChatting uses the engine directly.
    initAgoraEngineAndJoinChannel();
    updateState(state);
  }

  /**
   * Loads the peer's profile by mActorId with a signed POST. On status 1 it sets the nickname and
   * images, then calls the updateUser hook. Any other status, or a null response, changes nothing.
   */
  protected void getUserInfo() {
    Map<String, String> params = new HashMap<>();
    params.put("userId", String.valueOf(mActorId));
    OkHttpUtils.post()
        .url("https://api.example/api/app/getUserInfoById.html")
        .addParams("param", SignedParamsBuilder.buildSignedParams(params))
        .build()
        .execute(new BaseResponseCallback<SZBaseResponse<SZAudioUserBean>>() {
          @Override public void onResponse(SZBaseResponse<SZAudioUserBean> response, int id) {
            // The reply can arrive after the screen has started closing, and isFinishing stops UI
            // updates on it.
            if (isFinishing()) {
              return;
            }
            if (response != null && response.m_istatus == 1) {
              SZAudioUserBean audioUser = response.m_object;
              nameTv.setText(audioUser.t_nickName);
              // With no avatar URL the default head is shown and the background is cleared.
              // Otherwise the same URL fills both the rounded head view and the background.
              if (TextUtils.isEmpty(audioUser.t_handImg)) {
                headIv.setImageResource(R.drawable.sz_default_head_img);
                bgIv.setImageDrawable(null);
              } else {
                GlideImageLoader.loadImageWithRadius(SZAudioChatPOActivity.this, audioUser.t_handImg,
                    headIv, 10, 200, 200);
                GlideImageLoader.loadDefaultImage(SZAudioChatPOActivity.this, audioUser.t_handImg,
                    bgIv);
              }
              updateUser(audioUser);
            }
          }
        });
  }

  /**
   * Empty hook that runs after the profile has been drawn, for subclasses to override.
   */
  protected void updateUser(SZAudioUserBean audioUser) {
  }

  /**
   * Posts the call start for mRoomId with chatType 2, ordering the ids by role: for a user the
   * peer goes in anthorId and the login id in userId, otherwise they swap. Status 1 continues to
   * getToken, -7 shows AutoCallFailDialog, and -1 launches GoldNotEnoughLauncher, and all three
   * leave the screen open. Any other status, a null body or a network error shows a toast and
   * finishes, which also hangs up.
   */
  private void startTimer() {
    Map<String, Object> params = new HashMap<>();
    if (isUser()) {
      params.put("anthorId", String.valueOf(mActorId));
      params.put("userId", getLoginUserId());
    } else {
      params.put("anthorId", getLoginUserId());
      params.put("userId", String.valueOf(mActorId));
    }
    params.put("chatType", 2);
    params.put("roomId", String.valueOf(mRoomId));
    OkHttpUtils.post()
        .url("https://api.example/api/app/videoCharBeginTiming.html")
        .addParams("param", SignedParamsBuilder.buildSignedParams(params))
        .build()
        .execute(new BaseResponseCallback<SZBaseResponse>() {
          @Override public void onError(Call call, Exception e, int id) {
            super.onError(call, e, id);
            ToastUtil.showToastResIn(getApplicationContext(), R.string.please_retry);
            finish();
          }

          @Override public void onResponse(SZBaseResponse baseHttpResponseDto, int id) {
            if (isFinishing()) {
              return;
            }
            if (baseHttpResponseDto != null) {
              if (baseHttpResponseDto.m_istatus == 1) {
                getToken(mRoomId);
              } else if (baseHttpResponseDto.m_istatus == -7) {
                new AutoCallFailDialog(SZAudioChatPOActivity.this, "音视频功能只有VIP用户可使用").show();
              } else if (baseHttpResponseDto.m_istatus == -1) {
                GoldNotEnoughLauncher.launch(SZAudioChatPOActivity.this);
              } else {
                if (!TextUtils.isEmpty(baseHttpResponseDto.m_strMessage)) {

                  ToastUtil.showToastTextIn(getApplicationContext(),
                      baseHttpResponseDto.m_strMessage);
                } else {
                  ToastUtil.showToastResIn(getApplicationContext(), R.string.please_retry);
                }
                finish();
              }
            } else {
              ToastUtil.showToastResIn(getApplicationContext(), R.string.please_retry);
              finish();
            }
          }
        });
  }

  /**
   * Fetches the channel token for roomId, sending videoChatType from shared preferences with "1"
   * as the default. On success it joins the channel with that token.
   */
  private void getToken(final int roomId) {
    Map<String, String> params = new HashMap<>();
    params.put("roomId", String.valueOf(roomId));
    params.put("userId", getLoginUserId());
    params.put("videoChatType", SharedPrefsHelper.getString2(SZAppManager.getInstance(), "videoChatType","1"));
    OkHttpUtils.post()
        .url("https://api.example/api/app/getVideoToken.html")
        .addParams("param", SignedParamsBuilder.buildSignedParams(params))
        .build()
        .execute(new BaseResponseCallback<SZBaseResponse<TokenBean>>() {
          @Override public void onResponse(SZBaseResponse<TokenBean> response, int id) {
            if (isFinishing()) {
              return;
            }
            if (response != null && response.m_istatus == 1) {
              TokenBean tokenBean = response.m_object;
              final String auidoToken = tokenBean.token;
              // The uid is the login id parsed as an int, and Integer.parseInt throws if that id
              // is not a decimal integer. mTttRtcEngine is set by initData before any path reaches
              // here.
              mTttRtcEngine.joinChannel(auidoToken, String.valueOf(roomId),
                  "", Integer.parseInt(getLoginUserId()));
            } else {
              // Only a toast is shown; if the 30-second countdown is still running, it ends the
              // call later.
              ToastUtil.showToastRes(R.string.data_get_error);
            }
          }
        });
  }

  /**
   * Builds the launch intent with every extra except t_virtual_flag. FLAG_ACTIVITY_NEW_TASK lets a
   * non-activity context start it.
   */
  private static void starter(Context context, int actorId, int roomId, int state, boolean isUser,
      boolean isAutoCall) {
    Intent intent = new Intent(context, SZAudioChatPOActivity.class);
    intent.putExtra("state", state);
    intent.putExtra("roomId", roomId);
    intent.putExtra("actorId", actorId);
    intent.putExtra("isUser", isUser);
    intent.putExtra("isAutoCall", isAutoCall);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * Opens the screen as the caller in StateCall, with isAutoCall false.
   */
  public static void startCall(Context context, int actorId, int roomId, boolean isUser) {
    starter(context, actorId, roomId, StateCall, isUser, false);
  }

  /**
   * Opens the screen in StateReceive and also carries t_virtual_flag. It launches through a
   * PendingIntent that is sent at once. With request code 0 and FLAG_UPDATE_CURRENT, each new
   * incoming call replaces the extras of the previous matching pending intent.
   */
  public static void startReceive(Context context, int actorId, int roomId, boolean isUser,
      String t_virtual_flag) {
    Intent intent = new Intent(context, SZAudioChatPOActivity.class);
    intent.putExtra("state", StateReceive);
    intent.putExtra("roomId", roomId);
    intent.putExtra("actorId", actorId);
    intent.putExtra("isUser", isUser);
    intent.putExtra("isAutoCall", false);
    intent.putExtra("t_virtual_flag", t_virtual_flag);
    PendingIntent p = PendingIntent.getActivity(context, 0, intent,
        PendingIntent.FLAG_UPDATE_CURRENT);
    try {
      p.send();
    } catch (PendingIntent.CanceledException e) {
      e.printStackTrace();
    }
  }

  /**
   * Read from the intent on every call. A missing extra counts as false, so startTimer then puts
   * the login id in anthorId.
   */
  private boolean isUser() {
    return getIntent().getBooleanExtra("isUser", false);
  }

  /**
   * Back does nothing, so the screen closes only through finish, reached from the hang-up button,
   * the countdown, RTC errors or a failed setup.
   */
  @Override public void onBackPressed() {
  }

  /**
   * Closing paths in this class all call finish, so the server hangUp happens here. The
   * isFinishing check keeps a second finish, such as a tap on over_tv after a timeout, from
   * posting breakLink again.
   */
  @Override public void finish() {
    if (isFinishing()) {
      return;
    }
    hangUp();
    super.finish();
  }

  @Override protected boolean needDestroyBroadcastOnStop() {
    return false;
  }

  @Override protected void moneyNotEnough() {
    new MoneyNotEnoughDialog(this).show();
  }

  /**
   * Only status 30018 from the base class ends the call, through otherBroken; other values are
   * ignored.
   */
  @Override protected void onAudio(int istatus) {
    if (istatus == 30018) {
      otherBroken();
    }
  }

  /**
   * Overridable reaction to the other side breaking off. By default it finishes, which also hangs
   * up.
   */
  protected void otherBroken() {
    if (isFinishing()) {
      return;
    }
    finish();
  }

  @OnClick({ R.id.mute_tv, R.id.over_tv, R.id.speaker_tv, R.id.answer_tv })
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.mute_tv:
        // The mute button's selected state mirrors local muting, so the first tap mutes and
        // selects it.
        boolean mute = !v.isSelected();
        mTttRtcEngine.muteLocalAudioStream(mute);
        v.setSelected(mute);
        break;
      case R.id.over_tv:
        finish();
        break;
      case R.id.speaker_tv:
        // Toggles the speakerphone, then selects the button when the speaker is off after the
        // toggle. For example, off becomes on, so the button is not selected.
        mTttRtcEngine.setEnableSpeakerphone(!mTttRtcEngine.isSpeakerphoneEnabled());
        v.setSelected(!mTttRtcEngine.isSpeakerphoneEnabled());
        break;
      case R.id.answer_tv:
        // A caller flagged "1" is not answered. The recommendation dialog opens over the previous
        // activity and this screen closes. Other calls start timing, which leads to the token and
        // the join.
        if ("1".equals(mIsVirtual)) {
          RecommendDialog.getInstance()
              .requestRecommend(ActivityStack.getInstance().getPreviousActivity(), -1);
          finish();
        } else {
          startTimer();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Hides the three button rows and clears both texts first, so each state shows only its own
   * controls. StateCall joins at once, rings and waits 30 s as the caller. StateChatting switches
   * to the earpiece, shows the speaker and mute rows, stops the ring and starts the chronometer
   * from zero. StateReceive shows the answer row, rings and waits 30 s as the receiver. Any other
   * value leaves all three rows hidden.
   */
  private void updateState(int state) {
    this.state = state;
    ((View) muteTv.getParent()).setVisibility(View.GONE);
    ((View) speakerTv.getParent()).setVisibility(View.GONE);
    ((View) answerTv.getParent()).setVisibility(View.GONE);
    infoTv.setText(null);
    chattingTv.setText(null);
    switch (state) {
      case StateCall:
        getToken(mRoomId);
        infoTv.setText(R.string.audio_waitting);
        startTimeCounter(false);
        soundRing.play();
        break;
      case StateChatting:
        mTttRtcEngine.setEnableSpeakerphone(false);
        ((View) speakerTv.getParent()).setVisibility(View.VISIBLE);
        ((View) muteTv.getParent()).setVisibility(View.VISIBLE);
        chattingTv.setVisibility(View.VISIBLE);
        chattingTv.setText(R.string.audio_chatting);
        soundRing.stop();
        timeCh.setVisibility(View.VISIBLE);
        timeCh.setOnChronometerTickListener(null);
        timeCh.setFormat("%s");
        timeCh.setBase(SystemClock.elapsedRealtime());
        timeCh.start();
        break;
      case StateReceive:
        ((View) answerTv.getParent()).setVisibility(View.VISIBLE);
        infoTv.setText(R.string.audio_invite);
        startTimeCounter(true);
        soundRing.play();
        break;
      default:
    }
  }

  private void hangUp() {
    hangUp(false);
  }

  /**
   * Posts breakLink for the current room, adding breakType 7 only when autoEnd is true. Room 0
   * means no call was set up, so nothing is sent. The reply is ignored, and a network error only
   * shows a toast.
   */
  protected void hangUp(boolean autoEnd) {
    if (mRoomId == 0) {
      return;
    }
    Map<String, Object> params = new HashMap<>();
    params.put("userId", getLoginUserId());
    if (autoEnd) {
      params.put("breakType", 7);
    }
    params.put("roomId", String.valueOf(mRoomId));
    OkHttpUtils.post()
        .url("https://api.example/api/app/breakLink.html")
        .addParams("param", SignedParamsBuilder.buildSignedParams(params))
        .build()
        .execute(new BaseResponseCallback<SZBaseResponse>() {
          @Override public void onError(Call call, Exception e, int id) {
            super.onError(call, e, id);
            ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
          }

          @Override public void onResponse(SZBaseResponse dto, int id) {
          }
        });
  }

  /**
   * Replaces any running countdown with one of 30 000 ms that ticks each second. Ticks do nothing,
   * and onFinish passes isReceiver on to timeFinish.
   */
  private void startTimeCounter(final boolean isReceiver) {
    stopCounter();
    countDownTimer = new CountDownTimer(30 * 1000, 1000) {
      @Override public void onTick(long millisUntilFinished) {
      }

      @Override public void onFinish() {
        timeFinish(isReceiver);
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

  private void initAgoraEngineAndJoinChannel() {
    initializeAgoraEngine();
  }

  /**
   * Creates the engine with the app id resource and the event handler below, then sets channel
   * profile 0. Any failure is rethrown as a RuntimeException with the stack trace, so setup errors
   * crash instead of going on with a null engine.
   */
  private void initializeAgoraEngine() {
    try {
      mTttRtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id),
          mRtcEventHandler);
      mTttRtcEngine.setChannelProfile(0);
    } catch (Exception e) {
      throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
    }
  }
  /**
   * Runs when the countdown expires. The caller (false) sees a no-response toast and the receiver
   * closes silently, and both paths finish, which posts breakLink.
   */
  protected void timeFinish(boolean state) {
    if (!state) {
      ToastUtil.showToastResIn(getApplication(), R.string.no_response);
    }
    finish();
  }

  /**
   * Empty hook run on the UI thread when the first remote user joins, before the switch to
   * chatting.
   */
  protected void userJoined() {
  }

  private void joinChannel() {
    mTttRtcEngine.joinChannel(null,
        String.valueOf(mRoomId), "Extra Optional Data", Integer.parseInt(getLoginUserId()));
  }

  /**
   * The engine delivers these callbacks off the main thread, so each UI change is posted with
   * runOnUiThread.
   */
  private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
    @Override
    public void onUserJoined(final int uid, int elapsed) {
      super.onUserJoined(uid, elapsed);
      // isStarted is set on the callback thread before posting, so later joins are dropped.
      if (!isStarted) {
        isStarted = true;
        runOnUiThread(new Runnable() {
          @Override public void run() {
            stopCounter();
            userJoined();
            updateState(StateChatting);
          }
        });
      }
    }

    @Override
    public void onUserOffline(final int uid, int reason) {
      runOnUiThread(new Runnable() {
        @Override public void run() {
          onError(0);
        }
      });
    }

    @Override
    public void onUserMuteAudio(final int uid, final boolean muted) {
      runOnUiThread(new Runnable() {
        @Override public void run() {
          // 其中一方静音
        }
      });
    }

    // Every engine error shows the connect_fail toast and finishes.
    @Override public void onError(int err) {
      super.onError(err);
      runOnUiThread(new Runnable() {
        @Override public void run() {
          ToastUtil.showToastResIn(getApplicationContext(), R.string.connect_fail);
          finish();
        }
      });
    }
  };

  /**
   * Null-checked because onDestroy can run when the view was never bound; the tick listener is
   * cleared before stopping.
   */
  protected final void stopTime() {
    if (timeCh != null) {
      timeCh.setOnChronometerTickListener(null);
      timeCh.stop();
    }
  }

  /**
   * Empty hook with no callers in this class, for subclasses to override.
   */
  protected void changeActorId(long mNewActorId) {
  }
}
