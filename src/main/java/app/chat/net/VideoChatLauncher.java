/*
 * Starts a one-to-one video or voice call with the user held in a ChatOptions. Each public entry
 * point first checks the socket connection. requestVideoSign then fetches a room id from the
 * server and, depending on callUser.enabled, hands it to launchVideoChat or launchAnchorCall. Each
 * of those posts a second request and, on success, opens the call screen. Failure statuses become
 * toasts, dialogs, recommendation prompts or event-bus posts. The activity is held weakly, and the
 * loading dialog shown by the first request is also hidden by the second request's handlers.
 */
package app.chat.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import app.recommend.RecommendDialog;

import com.seltelor.lanveren.activity.SZAudioChatIOActivity;
import com.seltelor.lanveren.activity.SZVideoChatIOOneActivity;
import com.seltelor.lanveren.activity.SZVideoChatPOOneActivity;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.BaseBean;
import com.seltelor.lanveren.bean.ChatOptions;
import com.seltelor.lanveren.bean.SZVideoSignBean;
import com.seltelor.lanveren.dialog.AutoCallFailDialog;
import com.seltelor.lanveren.helper.GoldNotEnoughLauncher;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.socket.ConnectHelper;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.xbywyltjy.ag.R;

import okhttp3.Request;
import okhttp3.Call;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import sakura.bottommenulibrary.bottompopfragmentmenu.BottomMenuFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class VideoChatLauncher {
    /**
     * The other party of the call. Its count is sent as that party's id, and its title and url go
     * into the screen opened by launchAnchorCall. Its enabled field picks the call direction, and
     * its type decides whether a choice menu is shown.
     */
    private ChatOptions callUser;
    /**
     * Held weakly so queued responses do not keep a closed activity in memory; the launch handlers
     * check get() and isFinishing() before touching the UI.
     */
    WeakReference<Activity> activityRef;

    public VideoChatLauncher(Activity activity, ChatOptions callUser) {
        activityRef = new WeakReference<>(activity);
        this.callUser = callUser;
    }

    /**
     * Only activities extending SZBaseActivity get a loading dialog; for any other activity, or a
     * collected one, both helpers do nothing.
     */
    private void showLoading() {
        if (activityRef.get() instanceof SZBaseActivity) {
            ((SZBaseActivity) activityRef.get()).showLoadingDialog();
        }
    }

    private void hideLoading() {
        if (activityRef.get() instanceof SZBaseActivity) {
            ((SZBaseActivity) activityRef.get()).dismissLoadingDialog();
        }
    }

    /**
     * Toasts use the application instance rather than the activity, which may have been collected.
     */
    private Application getAppContext() {
        return SZAppManager.getInstance();
    }

    /**
     * Asks the server for a room id for this pair of users. With enable true, the local user is
     * userId and callUser.count is anthorId, and success leads to launchVideoChat; with false the
     * roles swap and success leads to launchAnchorCall. Example: local id 100, count 200 and
     * enable true send userId "100" and anthorId "200". dialogType is passed through unchanged as
     * the chat type, 1 for video and 2 for voice.
     */
    private void requestVideoSign(boolean enable, int dialogType) {
        String anthorId;
        String userId;
        if (enable) {
            userId = getSelfUserId();
            anthorId = String.valueOf(callUser.count);
        } else {
            userId = String.valueOf(callUser.count);
            anthorId = getSelfUserId();
        }
        Map<String, Object> paramsSign = new HashMap<>();
        paramsSign.put("userId", userId);
        paramsSign.put("anthorId", anthorId);
        PostFormBuilder formBuilder = OkHttpUtils.post();
        formBuilder.url("https://app-server.example/api/app/getVideoChatAutograph.html");
        // The map is sent as one signed form field named param, the same shape used by every
        // request in this code.
        formBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(paramsSign));
        formBuilder.build().execute(new BaseResponseCallback<SZBaseResponse<SZVideoSignBean>>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Shown once here; it is hidden in onError, or at the end of onResponse whatever
                // the status.
                showLoading();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hideLoading();
                ToastUtil.showToastResIn(getAppContext(), R.string.system_error);
            }

            @Override
            public void onResponse(SZBaseResponse<SZVideoSignBean> response, int id) {
                if (response != null) {
                    // Status 1 with a sign bean carries the room id; a missing bean is treated
                    // like a system error.
                    if (response.m_istatus == 1) {
                        SZVideoSignBean signBean = response.m_object;
                        if (signBean != null) {
                            int roomId = signBean.roomId;
                            if (enable) {
                                launchVideoChat(roomId, dialogType);
                            } else {
                                launchAnchorCall(roomId, dialogType);
                            }
                        } else {
                            ToastUtil.showToastResIn(getAppContext(), R.string.system_error);
                        }
                    } else if (response.m_istatus == -7) {//自动拨打次数用完了
                        Activity activity = activityRef.get();
                        // The auto-call dialog needs a live activity and is skipped when t_role is
                        // 1 or t_is_vip is 0.
                        if (activity != null && !activity.isFinishing() && SZAppManager.getInstance().getUserInfo().t_role != 1 && SZAppManager.getInstance().getUserInfo().t_is_vip != 0) {
                            AutoCallFailDialog dialog = new AutoCallFailDialog(activity);
                            dialog.show();
                        }
                    } else {
                        // Any other status shows the server's message text; a null response shows
                        // nothing.
                        ToastUtil.showToastTextIn(getAppContext(), response.m_strMessage);
                    }
                }
                // Runs for every response, so the dialog closes as soon as the launch request has
                // been started, not when it completes.
                hideLoading();
            }
        });
    }

    /**
     * Returns false after showing a reconnect prompt when the socket is down. The requested call
     * is not retried, so the user must start it again once connected. Confirming the prompt
     * dismisses it and asks ConnectHelper to reconnect.
     */
    private boolean ensureConnected() {
        if (!ConnectHelper.get().isConnected()) {
            AlertDialog alertDialog = new AlertDialog.Builder(activityRef.get())
                    .setMessage("当前连接已断开，正在为您重连中")
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ConnectHelper.get().resConnect();
                        }
                    }).create();
            alertDialog.show();
            return false;
        }
        return true;
    }

    /**
     * The local user, acting as anchor, calls callUser.count into the given room. Unlike
     * requestVideoSign, this method has no onBefore, so no new loading dialog is shown; the
     * hideLoading calls here apply to whatever dialog is still visible.
     */
    private void launchAnchorCall(int roomId, final int chatType) {
        Map<String, Object> paramsSign = new HashMap<>();
        paramsSign.put("anchorUserId", getSelfUserId());
        paramsSign.put("userId", String.valueOf(callUser.count));
        paramsSign.put("chatType", chatType);
        paramsSign.put("roomId", String.valueOf(roomId));
        PostFormBuilder formBuilder = OkHttpUtils.post();
        formBuilder.url("https://app-server.example/api/app/anchorLaunchVideoChat.html");
        formBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(paramsSign));
        formBuilder.build().execute(new BaseResponseCallback<SZBaseResponse>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hideLoading();
                ToastUtil.showToastResIn(getAppContext(), R.string.system_error);
            }

            @Override
            public void onResponse(SZBaseResponse response, int id) {
                // Responses arriving after the activity is gone or finishing are dropped,
                // including all toasts and the hideLoading call.
                if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                    hideLoading();
                    if (response != null) {
                        if (response.m_istatus == 1) {

                            if (chatType == 1) {
                                Intent intent = new Intent();
                                // The videoChatType preference, default "3", picks the screen. "1"
                                // opens SZVideoChatIOOneActivity, any value other than "1" or "3"
                                // opens SZVideoChatPOOneActivity, and "3" leaves the intent
                                // without a component, so nothing starts. Example: a stored "2"
                                // opens the PO screen.
                                if (SharedPrefsHelper.getString2(SZAppManager.getInstance(), "videoChatType", "3").equals("1")) {
                                    intent.setClass(activityRef.get(), SZVideoChatIOOneActivity.class);
                                } else if (!SharedPrefsHelper.getString2(SZAppManager.getInstance(), "videoChatType", "3").equals("3")) {
                                    intent.setClass(activityRef.get(), SZVideoChatPOOneActivity.class);
                                }
                                // from_type 2 marks this anchor-initiated path; launchVideoChat
                                // sends 0 instead.
                                intent.putExtra("from_type", 2);
                                intent.putExtra("room_id", roomId);
                                intent.putExtra("actor_id", callUser.count);
                                intent.putExtra("nick_name", callUser.title);
                                intent.putExtra("user_head_url", callUser.url);
                                if (intent.getComponent() != null) {
                                    activityRef.get().startActivity(intent);
                                }
                            } else {
                                // Voice calls (any chatType other than 1) start only when
                                // videoChatType is "1"; otherwise success does nothing.
                                if (SharedPrefsHelper.getString2(SZAppManager.getInstance(), "videoChatType", "3").equals("1")) {
                                    SZAudioChatIOActivity.startCall(activityRef.get(), callUser.count, roomId, callUser.enabled);
                                }
                            }
                        } else if (response.m_istatus == -2) {
                            String message = response.m_strMessage;
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtil.showToastTextIn(getAppContext(), message);
                            } else {
                                ToastUtil.showToastResIn(getAppContext(), R.string.busy_actor);
                            }
                        } else if (response.m_istatus == -1) {//无法接通
                            String message = response.m_strMessage;
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtil.showToastTextIn(getAppContext(), message);
                            } else {
                                ToastUtil.showToastResIn(getAppContext(), R.string.not_online);
                            }
                        } else if (response.m_istatus == -3) {//对方免打扰
                            String message = response.m_strMessage;
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtil.showToastTextIn(getAppContext(), message);
                            } else {
                                if (chatType == 1) {
                                    ToastUtil.showToastResIn(getAppContext(), R.string.not_video_bother);
                                } else {
                                    ToastUtil.showToastResIn(getAppContext(), R.string.not_voice_bother);
                                }
                            }
                        } else if (response.m_istatus == -4) {//金币不足
                            GoldNotEnoughLauncher.launch(activityRef.get());
                        } else if (response.m_istatus == -7) {//自动拨打次数用完了
                            // Same gate as in requestVideoSign, but the activity is already known
                            // to be live here.
                            if (SZAppManager.getInstance().getUserInfo().t_role != 1 && SZAppManager.getInstance().getUserInfo().t_is_vip != 0) {
                                AutoCallFailDialog dialog = new AutoCallFailDialog(activityRef.get());
                                dialog.show();
                            }
                        } else {
                            ToastUtil.showToastTextIn(getAppContext(), response.m_strMessage);
                        }
                    } else {
                        // A null response, from a failed HTTP status or an unparsable body,
                        // becomes a system error toast.
                        ToastUtil.showToastResIn(getAppContext(), R.string.system_error);
                    }
                }
            }
        });
    }

    /**
     * The local user's id as a decimal string, read from the app-wide user info.
     */
    private String getSelfUserId() {
        return SZAppManager.getInstance().getUserInfo().t_id + "";
    }

    /**
     * The local user calls callUser.count into the given room. Status handling differs from
     * launchAnchorCall: statuses -1, -2, -3, -5 and -8 ask RecommendDialog to suggest another
     * user, passing the status on. RecommendDialog words -1 as unreachable and every other status
     * as busy.
     */
    private void launchVideoChat(int roomId, final int callType) {
        Map<String, Object> paramsSign = new HashMap<>();
        paramsSign.put("userId", getSelfUserId());
        paramsSign.put("coverLinkUserId", String.valueOf(callUser.count));
        paramsSign.put("roomId", String.valueOf(roomId));
        paramsSign.put("chatType", callType);
        PostFormBuilder formBuilder = OkHttpUtils.post();
        formBuilder.url("https://app-server.example/api/app/launchVideoChat.html");
        formBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(paramsSign));
        formBuilder.build().execute(new BaseResponseCallback<SZBaseResponse<Object>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hideLoading();
                ToastUtil.showToastResIn(getAppContext(), R.string.system_error);
            }

            @Override
            public void onResponse(SZBaseResponse<Object> response, int id) {
                if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                    hideLoading();
                    if (response != null) {
                        if (response.m_istatus == 1) {

                            if (callType == 1) {
                                Intent intent = new Intent();
                                if (SharedPrefsHelper.getString2(SZAppManager.getInstance(), "videoChatType", "3").equals("1")) {
                                    // Same preference rule as launchAnchorCall; the intent is
                                    // built with the application context and started from the
                                    // activity.
                                    intent.setClass(getAppContext(), SZVideoChatIOOneActivity.class);
                                } else if (!SharedPrefsHelper.getString2(SZAppManager.getInstance(), "videoChatType", "3").equals("3")) {
                                    intent.setClass(getAppContext(), SZVideoChatPOOneActivity.class);
                                }
                                intent.putExtra("room_id", roomId);
                                intent.putExtra("from_type", 0);
                                intent.putExtra("actor_id", callUser.count);
                                if (intent.getComponent() != null) {
                                    activityRef.get().startActivity(intent);
                                }
                            } else {
                                if (SharedPrefsHelper.getString2(SZAppManager.getInstance(), "videoChatType", "3").equals("1")) {
                                    SZAudioChatIOActivity.startCall(activityRef.get(), callUser.count, roomId, callUser.enabled);
                                }
                            }
                            // Event-bus posts carry callUser.count with 0 for success, 1 for
                            // status -2 and 2 for status -1. The success post is sent even when
                            // the preference leaves no screen to open.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new BaseBean(callUser.count, 0));
                        } else if (response.m_istatus == -2) {
                            RecommendDialog.getInstance().requestRecommend(activityRef.get(), response.m_istatus);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new BaseBean(callUser.count, 1));
                        } else if (response.m_istatus == -1) {//无法接通
                            RecommendDialog.getInstance().requestRecommend(activityRef.get(), response.m_istatus);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new BaseBean(callUser.count, 2));
                        } else if (response.m_istatus == -3) {//对方免打扰
                            RecommendDialog.getInstance().requestRecommend(activityRef.get(), response.m_istatus);
                        } else if (response.m_istatus == -5) {
                            RecommendDialog.getInstance().requestRecommend(activityRef.get(), response.m_istatus);
                        } else if (response.m_istatus == -4) {//金币不足
                            GoldNotEnoughLauncher.launch(activityRef.get());
                        } else if (response.m_istatus == -7) {//自动拨打次数用完了
                            if (SZAppManager.getInstance().getUserInfo().t_role != 1 && SZAppManager.getInstance().getUserInfo().t_is_vip != 0) {
                                AutoCallFailDialog dialog = new AutoCallFailDialog(activityRef.get());
                                dialog.show();
                            }
                        } else if (response.m_istatus == -8) {
                            RecommendDialog.getInstance().requestRecommend(activityRef.get(), response.m_istatus);
                        } else {
                            ToastUtil.showToastTextIn(getAppContext(), response.m_strMessage);
                        }
                    } else {
                        ToastUtil.showToastResIn(getAppContext(), R.string.system_error);
                    }
                }
            }
        });
    }

    /**
     * Video entry point: chat type 1, with the direction taken from callUser.enabled.
     */
    public final void startVideoChat() {
        if (!ensureConnected()) return;
        requestVideoSign(callUser.enabled, 1);
    }

    /**
     * Voice entry point: chat type 2, with the direction taken from callUser.enabled.
     */
    public final void startVoiceChat() {
        if (!ensureConnected()) return;
        requestVideoSign(callUser.enabled, 2);
    }

    /**
     * Type 1 users go straight to a video call. For any other type, a bottom menu lets the user
     * choose video or voice, and the request starts only after a tap.
     */
    public final void startChat() {
        if (!ensureConnected()) return;
        if (callUser.type == 1) {
            requestVideoSign(callUser.enabled, 1);
        } else {
            BottomMenuFragment mDialogUtils = new BottomMenuFragment(activityRef.get());
            mDialogUtils.addMenuItems(new sakura.bottommenulibrary.bottompopfragmentmenu.MenuItem("视频通话"));
            mDialogUtils.addMenuItems(new sakura.bottommenulibrary.bottompopfragmentmenu.MenuItem("语音通话"));
            mDialogUtils.setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
                @Override
                public void onItemClick(TextView textView, int i) {
                    // first item is video (1), any other is voice (2)
                    int callType = i == 0 ? 1 : 2;
                    requestVideoSign(callUser.enabled, callType);
                }
            });
            mDialogUtils.show();
        }
    }
}
