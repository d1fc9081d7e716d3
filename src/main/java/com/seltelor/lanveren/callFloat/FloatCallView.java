/*
 * Shows an incoming video-call invitation in a floating window that FloatWindowManager adds and
 * removes: the constructor inflates the layout, requests the caller's nickname and avatar, wires
 * the hang-up and accept buttons and starts a 35-second countdown. Hanging up, by button, by the
 * countdown finishing or after some failed accepts, cancels the countdown, posts breakLink for the
 * room and dismisses the window once that request ends. Accepting posts videoCharBeginTiming; on
 * success it opens a chat screen and dismisses the window, while status -7 or -1 shows a dialog or
 * top-up screen and leaves the invitation open. Every request sends its parameters as one signed
 * form value.
 */
package com.seltelor.lanveren.callFloat;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import app.chat.net.BaseResponseCallback;
import app.recommend.RecommendDialog;

import com.seltelor.lanveren.activity.SZVideoChatIOOneActivity;
import com.seltelor.lanveren.activity.SZVideoChatPOOneActivity;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZCoverUrlBean;
import com.seltelor.lanveren.bean.SZLabelBean;
import com.seltelor.lanveren.bean.SZPersonBean;
import com.seltelor.lanveren.bean.SZUserCenterBean;
import com.seltelor.lanveren.dialog.AutoCallFailDialog;
import com.seltelor.lanveren.helper.GoldNotEnoughLauncher;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.lanveren.util.ActivityStack;
import com.lanveren.util.LogUtils;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.view.CircleImageView;
import com.xbywyltjy.ag.R;

import okhttp3.Call;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FloatCallView extends LinearLayout {

    /**
     * Static cache shared by all instances; 0 means not yet looked up, so a failed lookup is tried
     * again on the next call.
     */
    private static int statusBarHeight;

    /**
     * Non-null only while a countdown runs; cancelTimer nulls it so the null check in startTimer
     * can tell whether one is active.
     */
    private CountDownTimer timer;
    private int roomId = 0;
    /**
     * Id of the other party: sent as userId for the profile lookup and as anthorId or userId when
     * accepting, depending on the link-user flag.
     */
    private int actorId = 0;
    private String nickName = "";
    /**
     * Filled from the profile response and passed on as user_head_url; it stays empty if accept
     * succeeds before that response arrives.
     */
    private String headImage = "";
    private Context context;
    /**
     * Set on each failed accept response; true only for status -7 or -1, which skip the hang-up.
     */
    private boolean hasError;

    CircleImageView avatarView; // 个人头像
    TextView nicknameText; // 个人昵称
    TextView messageText; // 个人简介
    ImageView hangUpButton; // 挂断
    ImageView agreeButton; // 接听
    View rootView;


    /**
     * roomId and actorId are kept for every later request; is_link_user is captured by the accept
     * listener and decides which side is sent as the anchor.
     */
    public FloatCallView(final Context context, final int roomId, final int actorId, String t_virtual_flag, boolean is_link_user) {
        super(context);
        this.roomId = roomId;
        this.actorId = actorId;
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);

        rootView = LayoutInflater.from(context).inflate(R.layout.float_window_small, this);
        hangUpButton = findViewById(R.id.iv_hang_up_call);
        agreeButton = findViewById(R.id.iv_video_call_agree);
        avatarView = findViewById(R.id.head_img);
        nicknameText = findViewById(R.id.tv_nickname);
        messageText = findViewById(R.id.tv_message);

        // Runs asynchronously, so the name, message and avatar keep their layout defaults until
        // the response arrives.
        getPassUserInfo();

        hangUpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hangUp();
            }
        });
        agreeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                agree(is_link_user);
            }
        });
        // Started last, so the 35 seconds count from construction, not from when the profile
        // loads.
        startTimer();
    }

    /**
     * Only a non-null response with status 1 and a non-null object updates the view; any other
     * outcome leaves the texts unchanged and headImage empty.
     */
    private void getPassUserInfo(){
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userId", String.valueOf(actorId));//传userId请求接口获取昵称、头像
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("https://server.example/api/app/getPersonalData.html");
        builder.addParams("param", SignedParamsBuilder.buildSignedParams(paramsMap));
        builder.build().execute(new BaseResponseCallback<SZBaseResponse<SZPersonBean<SZLabelBean, SZCoverUrlBean>>>() {
            @Override
            public void onResponse(SZBaseResponse<SZPersonBean<SZLabelBean,SZCoverUrlBean>> response, int requestId) {
                if (response != null) {
                    if (response.m_istatus == 1) {
                        SZPersonBean bean = response.m_object;
                        if (bean != null) {
                            nickName = bean.t_nickName;
                            // The message is the nickname followed directly by the invite_by
                            // string, e.g. nickname Ann gives Ann plus that text with no separator
                            // added.
                            String s = nickName+getResources().getString(R.string.invite_by);
                            messageText.setText(s);
                            nicknameText.setText(nickName);
                            headImage = bean.t_handImg;
                            GlideImageLoader.loadHeadImage(FloatCallView.this.context, headImage, avatarView);
                        }
                    }
                }
            }
        });
    }

    public void setParams(final WindowManager.LayoutParams params) {
    }

    /**
     * Reads the status_bar_height resource id by reflection from the internal dimen class and
     * converts it to pixels; any exception is printed and leaves the cached 0, so 0 is returned.
     */
    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                int s = (Integer) c.getField("status_bar_height").get(o);
                statusBarHeight = getResources().getDimensionPixelSize(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // An error, or any response without status 1, asks RecommendDialog to recommend on the top
        // activity and then hangs up; on success the texts show the nickname and autograph.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userId", "" + actorId);
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("https://server.example/api/app/index.html");
        builder.addParams("param", SignedParamsBuilder.buildSignedParams(paramsMap));
        builder.build().execute(new BaseResponseCallback<SZBaseResponse<SZUserCenterBean>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                RecommendDialog.getInstance().requestRecommend(ActivityStack.getInstance().getTopActivity(), -1);
                hangUp();
            }

            @Override
            public void onResponse(SZBaseResponse<SZUserCenterBean> response, int i) {
                if (response != null && response.m_istatus == 1) {
                    SZUserCenterBean bean = response.m_object;
                    nicknameText.setText(bean.nickName);
                    messageText.setText(bean.t_autograph);
                    GlideImageLoader.loadHeadImage(FloatCallView.this.context, bean.handImg, avatarView);
                } else {//未查询到用户信息
                    RecommendDialog.getInstance().requestRecommend(ActivityStack.getInstance().getTopActivity(), -1);
                    hangUp();
                }
            }
        });
    }

    /**
     * After the first call timer is null, so repeated calls do nothing; hangUp and startCall both
     * rely on this.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Ends the invitation. The current user's info must be available, since its t_id is read
     * directly.
     */
    private void hangUp() {
        // 挂断
        cancelTimer();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", "" + SZAppManager.getInstance().getUserInfo().t_id);
        paramsMap.put("roomId", "" + roomId);
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("https://server.example/api/app/breakLink.html");
        builder.addParams("param", SignedParamsBuilder.buildSignedParams(paramsMap));
        builder.build().execute(new BaseResponseCallback<SZBaseResponse>() {
            @Override
            public void onResponse(SZBaseResponse response, int id) {
                // The window is dismissed once the breakLink request has finished, whether it
                // succeeded or failed.
                FloatWindowManager.dismiss(context);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                FloatWindowManager.dismiss(context);
            }
        });
    }

    /**
     * 启动定时，自动挂断
     */
    private void startTimer() {
        // The countdown is only created when none is running, so calling this twice does not start
        // a second parallel countdown.
        int myRole = SZAppManager.getInstance().getUserInfo().t_role;
        if (timer == null) {
            // 35000 ms with 1000 ms ticks; onTick is empty, so the only effect is onFinish, which
            // hangs up after 35 s unless a hang-up or a successful accept cancelled it first.
            timer = new CountDownTimer(35000, 1000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    hangUp();
                }
            };
            timer.start();
        }
    }

    /**
     * 接听视频
     */
    private void agree(boolean is_link_user) {
        // Passes the flag straight on: true sends actorId as the anchor and the current user as
        // the user, false swaps them.
        if (is_link_user) {
            startCall(true);
        } else {
            startCall(false);
        }
    }

    /**
     * 调用开始计费接口
     */
    private void startCall(final boolean fromActor) {
        // anthorId, userId and chatType are put without converting them to strings, while roomId
        // is converted; buildSignedParams signs them all into one value.
        Map paramsMap = new HashMap<>();
        if (fromActor) {
            paramsMap.put("anthorId", actorId);
            paramsMap.put("userId", SZAppManager.getInstance().getUserInfo().t_id);
        } else {
            paramsMap.put("anthorId", SZAppManager.getInstance().getUserInfo().t_id);
            paramsMap.put("userId", actorId);
        }
        // chatType is fixed at 1 for every accept.
        paramsMap.put("chatType", 1);
        paramsMap.put("roomId", String.valueOf(roomId));

        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("https://server.example/api/app/videoCharBeginTiming.html");
        builder.addParams("param", SignedParamsBuilder.buildSignedParams(paramsMap));
        builder.build().execute(new BaseResponseCallback<SZBaseResponse>() {
            // A transport error only runs the base handling: the window stays up and the countdown
            // can still hang up.
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(SZBaseResponse response, int id) {
                // Anything but a non-null response with status 1 counts as failure.
                if (!(response != null && response.m_istatus == 1)) {
                    // Reset on every failure so an earlier -7 or -1 does not keep this response
                    // from hanging up.
                    hasError = false;
                    if (response != null) {
                        // -7 shows AutoCallFailDialog on the top activity and -1 opens the
                        // insufficient-gold screen; both keep the window open. Any other code
                        // shows its message if it has one, and a null response shows please_retry.
                        if (response.m_istatus == -7) {//提示弹窗
                            new AutoCallFailDialog(ActivityStack.getInstance().getTopActivity()).show();
                            hasError = true;
                        } else if (response.m_istatus == -1) {
                            hasError = true;
                            GoldNotEnoughLauncher.launch(ActivityStack.getInstance().getTopActivity());
                        } else {
                            if (!TextUtils.isEmpty(response.m_strMessage))
                                ToastUtil.showToastTextIn(context, response.m_strMessage);
                        }
                    } else {
                        ToastUtil.showToastResIn(context, R.string.please_retry);
                    }

                    // Reached for a null response or a code other than -7 and -1; hangUp also
                    // cancels the timer, so the cancel first leaves the same state.
                    if (!hasError) {
                        cancelTimer();
                        hangUp();
                    }
                } else {
                    LogUtils.logMessage("开始计费成功");
                    Intent intent = new Intent();
                    // The stored videoChatType, "3" when absent, picks the screen: "1" opens
                    // SZVideoChatIOOneActivity and, for example, "2" opens
                    // SZVideoChatPOOneActivity.
                    String videoChatType = SharedPrefsHelper.getString2(SZAppManager.getInstance(), "videoChatType", "3");
                    if (videoChatType.equals("1")) {
                        intent.setClass(context, SZVideoChatIOOneActivity.class);
                    } else if (!videoChatType.equals("3")) {
                        intent.setClass(context, SZVideoChatPOOneActivity.class);
                    }

                    // The nickname is only passed when the current user is the anchor; from_type
                    // is 3 when actorId is the anchor and 1 otherwise.
                    if (!fromActor) {
                        intent.putExtra("nick_name", nicknameText.getText().toString());
                    }
                    intent.putExtra("from_type", fromActor ? 3 : 1);
                    intent.putExtra("actor_id", actorId);
                    intent.putExtra("room_id", roomId);
                    intent.putExtra("user_head_url", headImage);
                    // start_timer is false, so the chat screen is told not to start its own timer.
                    intent.putExtra("start_timer", false);
                    PendingIntent pi = null;
                    try {
                        // A random request code from a UUID hash keeps each PendingIntent
                        // distinct, so FLAG_UPDATE_CURRENT cannot overwrite the extras of another
                        // matching pending intent.
                        pi = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        pi.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }

                    // After launching, the countdown stops and the window is removed without
                    // posting breakLink.
                    cancelTimer();
                    FloatWindowManager.dismiss(context);
                }
            }
        });
    }
}
