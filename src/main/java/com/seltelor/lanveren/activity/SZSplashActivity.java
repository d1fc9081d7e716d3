/*
 * Shows a full-screen splash and, three seconds after the content is added, sends the user on and
 * closes itself. It goes to login when no saved user has a positive id. Otherwise it goes to the
 * pause screen when PauseConfig asks for it, or to the gender-choice or main screen. When the
 * pause screen is in use, it also asks the server for a review status. A positive answer that
 * arrives before routing turns the pause screen off, and mIsToIntent marks that routing has
 * happened. After onStop, mForceGoMain makes the next onResume skip the timer and route at once.
 */
package com.seltelor.lanveren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZAdBean;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.bean.SZReviewStatus;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.pause.PauseConfig;
import com.seltelor.lanveren.pause.SZPauseActivity;
import com.seltelor.lanveren.push.PushRegistrar;
import com.lanveren.util.ActivityHandler;
import com.lanveren.util.AppInfoUtils;
import com.lanveren.util.DensityUtil;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatSimpleBean;
import com.xbywyltjy.ag.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.chat.net.BaseResponseCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class SZSplashActivity extends SZBaseActivity implements ActivityHandler.MessageListener{

    /**
     * Does nothing, so any message sent to mHandler is dropped; the handler serves here only to
     * post the delayed routing runnable.
     */
    @Override
    public void handleMsg(Message message) {
    }

    private static final String TAG = "SplashActivity";

    private LanveRenUserInfo chatUserInfo;

    /**
     * Set in onContentAdded from DensityUtil; when false, toIntent starts no screen and only
     * finishes.
     */
    private boolean mHasLightSensor = true;
    /**
     * Set true only when toIntent routes a logged-in user, so a review-status reply that arrives
     * later leaves PauseConfig unchanged.
     */
    private boolean mIsToIntent;
    private boolean backIntent;
    /**
     * Set by the beenShutDown hook; toIntent then starts no screen, although it still finishes.
     */
    private boolean mBeenShutDown = false;

    private final ActivityHandler mHandler = new ActivityHandler(this);
    private final long TIME_DELAY = 1000;
    private byte countTime = 5;

    public static final int AD_TIME_OUT = 5 * 1000;


    /**
     * Set in onStop, so any later onResume routes at once instead of waiting for the 3 s timer.
     */
    private boolean mForceGoMain;

    @Override
    protected boolean supportFullScreen() {
        return true;
    }

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_splash_layout);
    }

    @Override
    protected void beenShutDown() {
        super.beenShutDown();
        mBeenShutDown = true;
    }

    @Override
    public void onBackPressed() {
        if (backIntent) {
            toIntent();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onContentAdded() {
        // Read before the timer is posted, because toIntent relies on it: null or a t_id of 0 or
        // less leads to login.
        chatUserInfo = SharedPrefsHelper.getLoginUser(getApplicationContext());
        /*
         * 解析推送消息
         * */
        pushJump(this, getIntent());
        needHeader(false);
        mHasLightSensor = !DensityUtil.isSensorDisabled(getApplicationContext());
        // The review status can only change where a logged-in user goes when the pause screen
        // would otherwise be shown, so it is fetched only in that case.
        if (PauseConfig.shouldUsePauseActivity()) {
            fetchAppConfig();
        }
        // Posted on mHandler, so clearing mHandler in onResume also drops this 3 s callback.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 切换界面
                    toIntent();

            }
        }, 3000);
    }

    /**
     * Sends the channel, a fixed version and a fixed package id as one signed "param" form field.
     * Only a reply with m_istatus 1, a non-null m_object and t_showAction true has any effect.
     * Such a reply saves the review status as true for the app.
     */
    private void fetchAppConfig() {
        Map<String, String> param = new HashMap<>();
        param.put("channelId", AppInfoUtils.getChannel(this));
        param.put("version", "2.4.5");
        param.put("packetId", "com.xbywyltjy.ag");


        PostFormBuilder formBuilder = OkHttpUtils.post();
        formBuilder.url("https://api.backend.example/api/app/queryReviewStatus.html");
        formBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(param));
        formBuilder.build().execute(new BaseResponseCallback<SZBaseResponse<SZReviewStatus>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZReviewStatus> response, int errorCode) {
                        String message = "loadReviewStatus = " + new Gson().toJson(response);
                        if (response != null && response.m_istatus == 1 && response.m_object != null) {
                            if (response.m_object.t_showAction) {
                                SharedPrefsHelper.saveReverStatus(SZAppManager.getInstance(), true);
                                // If the timer already fired and opened SZPauseActivity, pause
                                // stays enabled; before that, disabling it makes toIntent pick the
                                // gender or main screen instead.
                                if (!mIsToIntent) {
                                    PauseConfig.setPauseEnabled(false);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Keeps the chat an offline push was opened with (Huawei's or OPPO's extras in the start
     * intent), for the main screen to open once IM is logged in. The launcher calls it too.
     */
    static void pushJump(Context context, Intent intent) {
        // Huawei sends the chat as a JSON string in the "ext" extra.
        if (PushRegistrar.isHuawei()) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            String jsonStr = bundle.getString("ext");
            ToastUtil.showToastText("华为离线推送消息内容---" + jsonStr);
            if (!TextUtils.isEmpty(jsonStr)) {
                ChatSimpleBean simpleBean = new Gson().fromJson(jsonStr, ChatSimpleBean.class);
                // A chat is kept only when it parses and has a non-empty id; otherwise the saved
                // chat info is left as it was.
                if (simpleBean != null && !TextUtils.isEmpty(simpleBean.getId())) {
                    SharedPrefsHelper.saveImChatInfo(context, new Gson().toJson(simpleBean));
                }
            }
        } else if (PushRegistrar.isOppo()) {
            // OPPO delivers its fields as separate extras, so every key is copied into a map with
            // getString, turned into JSON and parsed into the same ChatSimpleBean.
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            Set<String> names = bundle.keySet();
            Map<String, String> maps = new HashMap<>();
            if (names != null){
                for (String name : names) {
                    maps.put(name, bundle.getString(name));
                }
            }
            String jsonStr = new Gson().toJson(maps);
            if (!TextUtils.isEmpty(jsonStr)) {
                ChatSimpleBean simpleBean = new Gson().fromJson(jsonStr, ChatSimpleBean.class);
                if (simpleBean != null && !TextUtils.isEmpty(simpleBean.getId())) {
                    SharedPrefsHelper.saveImChatInfo(context, new Gson().toJson(simpleBean));
                }
            }
            ToastUtil.showToastText("OPPO离线推送消息内容---" + new Gson().toJson(maps));
        }
    }


    private SZAdBean adBean;


    /**
     * Routing order: no user or t_id <= 0 goes to SZScrollLoginActivity. Otherwise pause mode goes
     * to SZPauseActivity. Otherwise t_sex == 2 goes to SZChooseGenderActivity, and any other value
     * goes to MainActivity. For example, a user with t_id 57 and t_sex 1, with pause off, lands on
     * MainActivity.
     */
    private void toIntent() {
        if (mHasLightSensor && !mBeenShutDown) {
            if (chatUserInfo == null || chatUserInfo.t_id <= 0) {
                startActivity(new Intent(getApplicationContext(), SZScrollLoginActivity.class));
            } else {
                {
                    mIsToIntent = true;
                    if (PauseConfig.shouldUsePauseActivity()) {
                        startActivity(new Intent(getApplicationContext(), SZPauseActivity.class));
                    } else {
                        if (chatUserInfo.t_sex == 2) {
                            startActivity(new Intent(getApplicationContext(), SZChooseGenderActivity.class));
                        } else {
                            startActivity(new Intent(getApplicationContext(), com.seltelor.lanveren.activity.MainActivity.class));
                        }
                    }
                }
            }
        }
        // Runs on every path, so the splash closes even when the sensor check or shutdown flag
        // stopped navigation.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        // Pending callbacks are cleared before routing, so the 3 s runnable cannot call toIntent a
        // second time after this call.
        if (mForceGoMain) {
            mHandler.removeCallbacksAndMessages(null);
            toIntent();
        }
        super.onResume();
    }


    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain = true;
    }
}
