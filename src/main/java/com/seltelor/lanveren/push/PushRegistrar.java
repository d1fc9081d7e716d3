/*
 * Registers the device with the vendor push service that matches its brand, and records the token
 * that comes back. registerPushForDevice checks Build brand and manufacturer and starts one of the
 * Xiaomi, vivo, OPPO or Meizu registrations. Huawei registration is a separate public entry that
 * needs an Activity. When a vendor hands the token back here, the handler writes PushConfig and
 * calls the PushRegisterCallback. Xiaomi and Meizu tokens arrive later in their receiver classes.
 * Vendor credentials are read from string resources through SZAppManager.
 */
package com.seltelor.lanveren.push;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.seltelor.lanveren.base.SZAppManager;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.push.HmsMessaging;
import com.meizu.cloud.pushsdk.PushManager;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xbywyltjy.ag.R;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.greenrobot.eventbus.EventBus;

public class PushRegistrar {
    /**
     * These are static initializers. Touching any member of this class for the first time runs all
     * six resource lookups.
     */
    private static final String xiaomiAppId = SZAppManager.getInstance().getString(R.string.xiaomi_push_appid);
    private static final String xiaomiAppKey = SZAppManager.getInstance().getString(R.string.xiaomi_push_app_key);
    public static final String oppoAppKey = SZAppManager.getInstance().getString(R.string.oppo_push_app_key);
    public static final String oppoAppSecret = SZAppManager.getInstance().getString(R.string.oppo_push_app_secret);
    public static final String meizuAppId = SZAppManager.getInstance().getString(R.string.meizu_push_appid);
    public static final String meizuAppKey = SZAppManager.getInstance().getString(R.string.meizu_push_app_key);

    public static void registerHuaweiPush(final Activity activity, final PushRegisterCallback callback) {
        // Returns at once unless the brand or manufacturer is huawei, so the callback is never
        // called on other devices.
        if (!isHuawei()) return;
        // Push is switched on synchronously on the caller's thread, before the token is fetched.
        HmsMessaging.getInstance(activity).turnOnPush();
        // The app id read and the getToken call run on a new Thread. The callback and the sticky
        // event are therefore delivered on that thread, not on the caller's.
        new Thread() {
            @Override
            public void run() {
                try {
                    //读取appId字段
                    String appId = AGConnectServicesConfig.fromContext(activity).getString("client/app_id");
                    //输入token标识“HCM”
                    final String push_token = HmsInstanceId.getInstance(activity).getToken(appId, "HCM");
                    // An empty token counts as a failure. On success PushConfig is written before
                    // the sticky PushTokenEvent is posted, so subscribers that read PushConfig
                    // when the event arrives see the new value.
                    if (!TextUtils.isEmpty(push_token)) {
                        PushConfig.pushPlatform = "HUAWEI";
                        PushConfig.pushToken = push_token;
                        EventBus.getDefault().postSticky(new PushTokenEvent());
                        String msg = "注册华为推送成功------pushToken  = " + push_token;
                        callback.onRegisterSucceeded(push_token);
                    } else {
                        callback.onRegisterFailed("注册华为推送失败, pushToken isEmpty");
                    }
                } catch (Exception e) {
                    String msg = "注册华为推送失败-----" + e.getMessage();
                    callback.onRegisterFailed("注册华为推送失败-----" + e.getMessage());
                }
            }
        }.start();
    }

    private static void registerMeizuPush(Context context, PushRegisterCallback callback) {
        // Only starts registration, and the callback is not called here. The push id is recorded
        // later in SZMeiZuPushMsgReceiver.onRegisterStatus.
        PushManager.register(context, meizuAppId, meizuAppKey);
    }

    private static void registerOppoPush(Context context, PushRegisterCallback callback) {
        try {
            HeytapPushManager.init(context, true);
            // When isSupportPush() returns false no listener is registered, and the callback fires only if an
            // exception is thrown.
            if (HeytapPushManager.isSupportPush()) {
                HeytapPushManager.register(context, oppoAppKey, oppoAppSecret, new ICallBackResultService() {
                    @Override
                    public void onUnRegister(int i) {

                    }

                    @Override
                    public void onGetNotificationStatus(int code, int status) {
                        if (code == 0 && status == 0) {
                            String msg = "通知状态正常---code=" + code + ",status=" + status;
                        } else {
                            String msg = "通知状态错误---code=" + code + ",status=" + status;
                        }
                    }

                    @Override
                    public void onGetPushStatus(int code, int status) {
                        if (code == 0 && status == 0) {
                            String msg = "Push状态正常---code=" + code + ",status=" + status;
                        } else {
                            String msg = "Push状态错误---code=" + code + ",status=" + status;
                        }
                    }

                    @Override
                    public void onRegister(int code, String msg) {
                        // Code 0 means success, and msg then carries the register id, which
                        // becomes the token. Unlike the Huawei path, no PushTokenEvent is posted.
                        if (code == 0) {
                            String msg1 = "注册oppo推送成功----registerId:" + msg;
                            PushConfig.pushPlatform = "OPPO";
                            PushConfig.pushToken = msg;
                            callback.onRegisterSucceeded(msg);
                        } else {
                            callback.onRegisterFailed("注册oppo推送失败---code=" + code + ",msg=" + msg);
                        }
                    }

                    @Override
                    public void onSetPushTime(int i, String s) {

                    }

                });
            }
            // The notification permission is requested whether or not push is supported.
            HeytapPushManager.requestNotificationPermission();
        } catch (Exception e) {
            e.printStackTrace();
            String msg = "注册OPPO推送失败----" + e.getMessage();
            callback.onRegisterFailed("注册OPPO推送失败----" + e.getMessage());
        }
    }

    private static void registerVivoPush(final Context context, final PushRegisterCallback callback) {
        PushClient pushClient;
        try {
            pushClient = PushClient.getInstance(context);
            //初始化push
            pushClient.initialize();
            //检查该机型是否支持vivo推送
            if (pushClient.isSupport()) {
                //打开push开关
                PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                    @Override
                    public void onStateChanged(int state) {
                        // State 0 means the switch turned on, and the reg id is then read from the
                        // client. The callback runs before PushConfig is written, so a callback
                        // that reads PushConfig still sees the previous values.
                        if (state == 0) {
                            //获取RegId
                            final String regId = PushClient.getInstance(context).getRegId();
                            String msg = "注册vivo推送成功---" + regId;
                            callback.onRegisterSucceeded(regId);
                            PushConfig.pushPlatform = "VIVO";
                            PushConfig.pushToken = regId;
                        } else {
                            callback.onRegisterFailed("注册vivo推送失败---" + state);
                            String msg = "注册vivo推送失败---" + state;
                        }
                    }
                });
            } else {
                // Models without support report failure synchronously, before any listener is set.
                callback.onRegisterFailed("注册vivo推送失败---该机型不支持vivo推送");
            }
        } catch (Exception e) {
            e.printStackTrace();
            String msg = "注册vivo推送失败---" + e.getMessage();
            // Exceptions from getInstance, initialize, isSupport or turnOnPush are printed and
            // then reported with their message.
            callback.onRegisterFailed("注册vivo推送失败---" + e.getMessage());
        }
    }

    /**
     * There is no callback. The Xiaomi token is recorded in
     * SZXiaoMiMessageReceiver.onReceiveRegisterResult when the
     * register command returns code 0.
     */
    private static void registerXiaomiPush(Context context) {
        MiPushClient.registerPush(context, xiaomiAppId, xiaomiAppKey);
        // Installs a logger whose two methods are empty, so every SDK log line is dropped.
        Logger.setLogger(context, new LoggerInterface() {
            @Override
            public void log(String s) {
            }

            @Override
            public void log(String s, Throwable throwable) {
            }
        });
    }

    public static boolean isHuawei() {
        // Each brand check compares both Build.BRAND and Build.MANUFACTURER and ignores case, so a
        // match in either field is enough.
        return "huawei".equalsIgnoreCase(Build.BRAND) || "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMeizu() {
        return "meizu".equalsIgnoreCase(Build.BRAND) || "meizu".equalsIgnoreCase(Build.MANUFACTURER) || "22c4185e".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.BRAND) || "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.BRAND) || "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.BRAND) || "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void registerPushForDevice(Context context, PushRegisterCallback callback) {
        String manufacturer = DeviceBrand.getDeviceBrand();
        // The checks run in the order Xiaomi, vivo, OPPO, Meizu, and only the first match
        // registers. Huawei and any other brand fall through with no registration and no callback.
        if (isXiaomi()) {
            registerXiaomiPush(context);
        } else if (isVivo()) {
            registerVivoPush(context, callback);
        } else if (isOppo()) {
            registerOppoPush(context, callback);
        } else if (isMeizu()) {
            registerMeizuPush(context, callback);
        }
        String msg = "手机机型是---" + manufacturer;
    }
}
