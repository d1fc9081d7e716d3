/*
 * Keeps a push token in a process-wide singleton and registers it with the Tencent IM SDK under a
 * business ID chosen by device brand. setToken must run before uploadOfflinePushToken; otherwise
 * the upload returns without doing anything.
 */
package com.seltelor.lanveren.helper;

import android.text.TextUtils;

import app.config.AppConstants;

import com.lanveren.util.LogUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushToken;
import com.tencent.imsdk.utils.IMFunc;

public class OfflinePushManager {

    /**
     * Last value passed to setToken. It is null until then, which makes uploads return early.
     */
    private String token;

    /**
     * Set to true only in the success callback. setToken does not reset it.
     */
    private boolean tokenUploaded;

    /**
     * The holder class is initialized on the first call, so the instance is created lazily and
     * only once, and the JVM's class initialization guards concurrent first calls.
     */
    public static OfflinePushManager getInstance() {
        return OfflinePushManager.InstanceHolder.instance;
    }

    /**
     * 上传离线推送Token
     */
    public void uploadOfflinePushToken() {
        if (TextUtils.isEmpty(token)) return;

        TIMOfflinePushToken config = null;
        // Brands are checked in this order, and the first match picks its AppConstants business
        // ID. A device that matches none leaves config null.
        if (IMFunc.isBrandXiaoMi()) {//小米离线推送
            config = new TIMOfflinePushToken(AppConstants.xmPushBuzId, token);
        }else if (IMFunc.isBrandHuawei()) {//华为离线推送
            config = new TIMOfflinePushToken(AppConstants.hwPushBuzId, token);
        }else if (IMFunc.isBrandMeizu()) {//魅族离线推送
            config = new TIMOfflinePushToken(AppConstants.mzPushBuzId, token);
        }else if (IMFunc.isBrandOppo()) {//OPPO离线推送
            config = new TIMOfflinePushToken(AppConstants.oppoPushBuzId, token);
        }else if (IMFunc.isBrandVivo()) {//vivo离线推送
            config = new TIMOfflinePushToken(AppConstants.vivoPushBuzId, token);
        }

        // An unsupported brand ends here, with no upload and no log entry.
        if (null == config) return;
        TIMManager.getInstance().setOfflinePushToken(config, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {

                // A failure is only logged with the SDK's code and description. tokenUploaded
                // stays unchanged and nothing retries.
                String message = "设置离线推送失败---code---" + code + "---reson ----" + desc;
                LogUtils.logError("OfflinePushManager", message);
            }

            @Override
            public void onSuccess() {
                tokenUploaded = true;
            }
        });
    }

    /**
     * 缓存离线推送token
     *
     * @param token
     */
    public void setToken(String token) {
        this.token = token;
    }

    private static class InstanceHolder {
        private static final OfflinePushManager instance = new OfflinePushManager();
    }
}
