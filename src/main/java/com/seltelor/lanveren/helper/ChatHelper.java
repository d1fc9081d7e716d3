package com.seltelor.lanveren.helper;

import android.content.Context;
import android.content.Intent;

import app.net.callback.ResultCallback;

import com.lanveren.util.LogUtils;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.im.LanveRenActivity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.xbywyltjy.ag.R;

/**
 * Text chat with the IM service: logs this user in (IM account = user id + 10000) and opens the
 * chat screen with another user.
 */
public class ChatHelper {

    private static final int IM_ID_OFFSET = 10000;

    /**
     * Told of the next login result; cleared once told.
     */
    private static ResultCallback<Boolean> loginCallback;

    /**
     * Opens the text chat with userId; the title is nickName.
     */
    public static void startChat(Context context, String nickName, int userId) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setId(String.valueOf(userId + IM_ID_OFFSET));
        chatInfo.setChatName(nickName);
        Intent intent = new Intent(context, LanveRenActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        context.startActivity(intent);
    }

    /**
     * True when the IM account logged in is this user's.
     */
    public static boolean isImLoggedIn() {
        int userId = SZAppManager.getInstance().getUserInfo().t_id;
        return userId != 0 && String.valueOf(userId + IM_ID_OFFSET).equals(TIMManager.getInstance().getLoginUser());
    }

    /**
     * Logs this user in to IM; callback (may be null) is told true on success, false on failure.
     */
    public static void loginIm(ResultCallback<Boolean> callback) {
        if (callback != null) {
            loginCallback = callback;
        }
        int userId = SZAppManager.getInstance().getUserInfo().t_id;
        if (userId == 0) {
            notifyLogin(false);
            return;
        }
        TIMManager.getInstance().login(String.valueOf(userId + IM_ID_OFFSET), "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogUtils.logMessage("TIM login failed. code: " + code + " errmsg: " + desc);
                notifyLogin(false);
            }

            @Override
            public void onSuccess() {
                notifyLogin(true);
            }
        });
    }

    /**
     * Replaces the callback told of the next login result; null drops it.
     */
    public static void setLoginCallback(ResultCallback<Boolean> callback) {
        loginCallback = callback;
    }

    /**
     * Ends the IM session.
     */
    public static void logoutIm() {
        TIMManager.getInstance().logout(null);
    }

    /**
     * An IM call failed with code: when the session is gone, log in again; when the account was
     * logged in elsewhere, this user is signed out and sent to the login page.
     */
    public static void handleImError(int code) {
        if (code == TIMManager.ERR_NOT_LOGGED_IN) {
            loginIm(null);
        } else if (code == TIMManager.ERR_LOGIN_KICKED_OFF_BY_OTHER) {
            TIMManager.getInstance().logout(null);
            SZAppManager app = SZAppManager.getInstance();
            app.logout2(app.getString(R.string.token_invalid), true);
        }
    }

    private static void notifyLogin(boolean success) {
        ResultCallback<Boolean> callback = loginCallback;
        loginCallback = null;
        if (callback != null) {
            callback.onResult(success);
        }
    }

    /**
     * A list was pulled to refresh: the IM session is started again when it has dropped.
     */
    public static void onListRefresh() {
        if (!isImLoggedIn()) {
            loginIm(null);
        }
    }

    /**
     * Keeps the signed-in user's chat name and avatar as the server last gave them.
     */
    public static void updateChatUser(String nickName, String headUrl) {
        SZAppManager app = SZAppManager.getInstance();
        LanveRenUserInfo user = app.getUserInfo();
        user.nickName = nickName;
        user.headUrl = headUrl;
        SharedPrefsHelper.saveLoginUser(app, user);
    }
}
