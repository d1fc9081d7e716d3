package com.seltelor.lanveren.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.socket.ConnectService;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.chat.net.BackendRedirect;
import app.chat.net.BaseResponseCallback;
import app.chat.net.HeaderInterceptor;
import okhttp3.OkHttpClient;

/**
 * The application: holds the login user and token in memory and sets up the HTTP client.
 */
public class SZAppManager extends Application {

    private static SZAppManager mInstance;

    private LanveRenUserInfo mUserInfo;
    private String mToken;
    private boolean mForeground;

    /**
     * The last text the socket handed over.
     */
    public String text;

    public static SZAppManager getInstance() {
        return mInstance;
    }

    /**
     * The instance is published here, before any provider or onCreate runs, so static
     * initialisers that read resources through getInstance() find it ready.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        mInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new BackendRedirect())
                .build();
        OkHttpUtils.initClient(client);
        // Images load through the same client, so the backend setting applies to them too.
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }

    /**
     * Never null: the user set in memory, else the one stored at login, else an empty one (id 0).
     */
    public LanveRenUserInfo getUserInfo() {
        if (mUserInfo == null) {
            mUserInfo = SharedPrefsHelper.getLoginUser(this);
        }
        return mUserInfo;
    }

    public void setUserInfo(LanveRenUserInfo userInfo) {
        mUserInfo = userInfo;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    /**
     * The id of the user who shared the app, as stored; "" when there is none.
     */
    public String getChannelId() {
        return SharedPrefsHelper.getShareUserId(this);
    }

    public void setForeground(boolean foreground) {
        mForeground = foreground;
    }

    /**
     * Forgets the login (memory and preferences) and closes the socket at once; then, on the main
     * thread, shows the message when there is one and, when toLogin is set, clears the screens
     * and opens the landing page. Callers may be on a network thread (BaseResponseCallback parses
     * there).
     */
    public void logout2(final String message, final boolean toLogin) {
        mToken = "";
        LanveRenUserInfo empty = new LanveRenUserInfo();
        SharedPrefsHelper.saveLoginUser(this, empty);
        mUserInfo = empty;
        stopService(new Intent(this, ConnectService.class));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtil.showToastTextIn(SZAppManager.this, message);
                }
                if (toLogin) {
                    Intent intent = new Intent();
                    intent.setClassName(SZAppManager.this, "com.seltelor.lanveren.activity.SZScrollLoginActivity");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Reloads the user center of the logged-in user and takes its VIP state, role, sex, name and
     * head image into the login user, in memory and in preferences.
     */
    public void fetchUserCenter() {
        final LanveRenUserInfo user = getUserInfo();
        if (user.t_id <= 0) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(user.t_id));
        OkHttpUtils.post()
                .url("https://api.chat-service.example/api/app/index.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<JSONObject>>() {
                    @Override
                    public void onResponse(SZBaseResponse<JSONObject> response, int id) {
                        if (response == null || response.m_istatus != 1 || response.m_object == null) {
                            return;
                        }
                        JSONObject center = response.m_object;
                        LanveRenUserInfo current = getUserInfo();
                        if (current.t_id != user.t_id) {
                            return;
                        }
                        if (center.containsKey("t_is_vip")) {
                            current.t_is_vip = center.getIntValue("t_is_vip");
                        }
                        if (center.containsKey("t_role")) {
                            current.t_role = center.getIntValue("t_role");
                        }
                        if (center.containsKey("t_sex")) {
                            current.t_sex = center.getIntValue("t_sex");
                        }
                        if (!TextUtils.isEmpty(center.getString("nickName"))) {
                            current.nickName = center.getString("nickName");
                        }
                        if (!TextUtils.isEmpty(center.getString("handImg"))) {
                            current.headUrl = center.getString("handImg");
                        }
                        SharedPrefsHelper.saveLoginUser(SZAppManager.this, current);
                    }
                });
    }
}
