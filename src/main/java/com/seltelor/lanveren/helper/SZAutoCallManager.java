/*
 * Runs an automatic calling loop for the current user. fetchCallTarget asks the server for a
 * partner and opens an audio or video chat screen; when none opens, a countdown starts, and its
 * end sends a new request while recall is enabled. One shared instance holds the mode, timer and
 * listener. Role 1 uses the getVIPUserInfos endpoint and chat types 3 and 4; other roles use 5 and
 * 6, and role 0 gets no countdown. Timer ticks run off the main thread and reach CallStateListener
 * through a main-looper Handler as message codes 0, 1 and 2.
 */
package com.seltelor.lanveren.helper;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.net.callback.ResultCallback;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import com.seltelor.lanveren.activity.SZAutoAudioIOChatActivity;
import com.seltelor.lanveren.activity.SZVideoChatAutoIOActivity;
import com.seltelor.lanveren.activity.SZVideoChatAutoPOActivity;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.lanveren.util.LogUtils;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.xbywyltjy.ag.R;

import okhttp3.Call;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import app.chat.net.BaseResponseCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;

public class SZAutoCallManager {
    private static SZAutoCallManager instance;
    private CallStateListener listener;
    /**
     * Length of each countdown in seconds; 20 formats as 00:20.
     */
    private int countdownSeconds = 20;
    private Timer callTimer;
    /**
     * Formats as mm:ss in GMT so a millisecond count prints with no local offset; 75000 gives
     * 01:15.
     */
    private SimpleDateFormat timeFormat;
    private TimerTask timerTask;
    /**
     * Decremented on the Timer thread and read by the handler on the main looper.
     */
    private int remainingSeconds;
    private boolean recallEnabled;
    /**
     * Starts at 3. sz_set_call_mode stores 3 for role 1 and 5 otherwise, and sz_set_answer_mode
     * stores 4 or 6.
     */
    private int chatType;
    private Handler uiHandler;

    private SZAutoCallManager() {
        timeFormat = new SimpleDateFormat("mm:ss");
        chatType = 3;
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        // Every message refreshes the time through onTime. Code 0 does only that, 2 also reports
        // running true, and 1 reports running false.
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (listener != null) {
                    String formattedTime = timeFormat.format(Integer.valueOf(remainingSeconds * 1000));
                    listener.onTime(formattedTime);
                }
                if (message.what == 1 || message.what == 2) {
                    if (listener != null) {
                        listener.onRunning(message.what == 2);
                    }
                }
            }
        };
    }

    /**
     * Turns recall on, so the countdown keeps requesting calls until sz_set_recall_enabled(false).
     */
    public final void sz_start_auto_call() {
        recallEnabled = true;
        fetchCallTarget(new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer errorCode) {
                // The callback fires only when no chat was launched, with 0, -1 or a status other
                // than 1, so each callback here starts a countdown.
                if (errorCode != 1) {
                    startCountdown();
                }
            }
        });
    }

    public final boolean sz_is_video_mode() {
        // True only when chatType holds the call-mode value for the current role, such as role 1
        // with 3 or any other role with 5.
        return chatType == (isVipRole() ? 3 : 5);
    }

    public final void sz_set_call_mode() {
        chatType = isVipRole() ? 3 : 5;
    }

    public final void sz_set_answer_mode() {
        chatType = isVipRole() ? 4 : 6;
    }

    public final String sz_get_formatted_time() {
        // Formats the full countdown length, not the time left; 20 gives 00:20.
        return timeFormat.format(Integer.valueOf(countdownSeconds * 1000));
    }

    public final void sz_set_callback(CallStateListener callback) {
        listener = callback;
    }

    public final void sz_set_recall_enabled(boolean enabled) {
        recallEnabled = enabled;
    }

    public static SZAutoCallManager getInstance() {
        if (instance == null) {
            instance = new SZAutoCallManager();
        }
        return instance;
    }

    private boolean isVipRole() {
        // Reads t_role from the current user info on each call, so a role change takes effect on
        // the next check.
        return SZAppManager.getInstance().getUserInfo().t_role == 1;
    }

    /**
     * Posts the user id and chatType, signed, to the endpoint for the role. It then either opens a
     * chat screen or passes a code to callback; after a launch, callback is not called.
     */
    public final void fetchCallTarget(final ResultCallback<Integer> callback) {
        LogUtils.logMessage("sz_auto_call...");
        // Double-brace initialisation builds an anonymous HashMap subclass holding the two fields.
        Map<String, Object> params = new HashMap<String, Object>() {{
            put("userId", SZAppManager.getInstance().getUserInfo().t_id);
            put("chatType", chatType);
        }};
        
        // Select API endpoint based on user role
        String apiUrl = isVipRole() 
            ? "https://api.service.example/api/app/getVIPUserInfos.html"
            : "https://api.service.example/api/app/getOnlineAnoInfos.html";

        PostFormBuilder paramBuilder = OkHttpUtils.post();
        paramBuilder.url(apiUrl);
        paramBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        paramBuilder.build()
            .execute(new BaseResponseCallback<SZBaseResponse<String>>() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    ToastUtil.showToastRes(R.string.system_error);
                    // A network failure reports 0 after the toast.
                    callback.onResult(0);
                }

                @Override
                public void onResponse(SZBaseResponse<String> response, int id) {
                    // processed turns true only on the launch path, and only that path skips the
                    // callback.
                    boolean processed = false;
                    int errorCode = 0;
                    
                    if (response != null) {
                        errorCode = response.m_istatus;
                        if (errorCode == 1) {
                            if (response.m_object == null) {
                                ToastUtil.showToastText(response.m_strMessage);
                                // Status 1 with no data is reported as -1.
                                errorCode = -1;
                            } else {
                                // Parse response data
                                JSONObject jsonData = JSON.parseObject(response.m_object);
                                
                                if (sz_is_video_mode()) {
                                    // Video mode - select activity based on the stored video chat type
                                    Intent videoIntent = new Intent();
                                    // The stored setting picks the video screen: "1" gives
                                    // SZVideoChatAutoIOActivity, "3" (also the default) sets no
                                    // class, and any other value gives SZVideoChatAutoPOActivity.
                                    String chatTypeSetting = SharedPrefsHelper.getString2(
                                        SZAppManager.getInstance(), 
                                        "videoChatType", 
                                        "3"
                                    );
                                    
                                    if (chatTypeSetting.equals("1")) {
                                        videoIntent.setClass(SZAppManager.getInstance(), SZVideoChatAutoIOActivity.class);
                                    } else if (!chatTypeSetting.equals("3")) {
                                        videoIntent.setClass(SZAppManager.getInstance(), SZVideoChatAutoPOActivity.class);
                                    }
                                    
                                    videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // from_type is 2 for role 1 and 0 otherwise; fastjson
                                    // getIntValue yields 0 for a missing roomId or t_id.
                                    videoIntent.putExtra("from_type", isVipRole() ? 2 : 0);
                                    videoIntent.putExtra("room_id", jsonData.getIntValue("roomId"));
                                    videoIntent.putExtra("actor_id", jsonData.getIntValue("t_id"));
                                    videoIntent.putExtra("sz_auto_call", true);
                                    // With setting "3" no class was set, so no screen starts, yet
                                    // the request still counts as processed.
                                    if (videoIntent.getComponent() != null) {
                                        SZAppManager.getInstance().startActivity(videoIntent);
                                    }
                                } else {
                                    // Audio mode - start audio chat activity
                                    SZAutoAudioIOChatActivity.start(
                                        SZAppManager.getInstance(), 
                                        jsonData.getIntValue("t_id"), 
                                        jsonData.getIntValue("roomId"), 
                                        !isVipRole(), 
                                        null
                                    );
                                }
                                processed = true;
                                errorCode = 0;
                            }
                        } else if (errorCode != -4 && errorCode != -7) {
                            ToastUtil.showToastText(response.m_strMessage);
                        }
                    } else {
                        // A null response reports 0.
                        ToastUtil.showToastRes(R.string.system_error);
                    }
                    
                    if (!processed) {
                        callback.onResult(errorCode);
                    }
                }
            });
    }

    /**
     * Ticks once a second after a one-second delay. With 20, the ticks show 19 down to 1; the 20th
     * tick, at 20 s, reaches zero, stops the timer and, if recall is on, sends a new request.
     */
    public final void startCountdown() {
        // No countdown for users with role 0
        if (SZAppManager.getInstance().getUserInfo().t_role == 0) {
            return;
        }
        
        // Cancels any running timer first, so only one countdown runs; if one was running, the
        // listener sees running false, then true.
        stopCountdown();
        
        callTimer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // run() executes on the Timer's own thread, so display updates go through
                // uiHandler.
                remainingSeconds--;
                if (remainingSeconds == 0) {
                    // Timer finished
                    stopCountdown();
                    if (recallEnabled) {
                        // Request the next call
                        sz_start_auto_call();
                    }
                } else {
                    // Update timer display
                    uiHandler.sendEmptyMessage(0);
                }
            }
        };
        
        // Start timer (1 second intervals)
        callTimer.schedule(timerTask, 1000L, 1000L);
        // Set after scheduling; the first tick comes a second later and reads this value.
        remainingSeconds = countdownSeconds;
        
        // Notify timer started
        uiHandler.sendEmptyMessage(2);
    }

    public final void stopCountdown() {
        if (callTimer != null) {
            callTimer.cancel();
            // Drops queued messages before sending 1, so no earlier time update follows the stop
            // message.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler.sendEmptyMessage(1);
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        // Cleared so a later stop finds no timer and sends no second 1 message.
        callTimer = null;
        timerTask = null;
    }

    /**
     * onRunning gets true on start and false on stop; onTime gets the remaining time as mm:ss with
     * every handler message.
     */
    public interface CallStateListener {
        void onRunning(boolean isRunning);
        void onTime(String timeString);
    }
}
