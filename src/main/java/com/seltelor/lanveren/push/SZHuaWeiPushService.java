/*
 * HMS message service for Huawei push callbacks. Apart from the base-class calls, only onNewToken
 * has an effect: it stores a refreshed token and announces it with a sticky PushTokenEvent.
 */
package com.seltelor.lanveren.push;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import org.greenrobot.eventbus.EventBus;

public class SZHuaWeiPushService extends HmsMessageService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        String msg = "onMessageReceived---------" + new Gson().toJson(message);
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        String msg = "onNewToken---" + s;
        // Only the brand is checked, not the manufacturer as PushRegistrar.isHuawei does, and
        // HONOR is accepted as well.
        if (!TextUtils.isEmpty(s) && ("HUAWEI".equalsIgnoreCase(DeviceBrand.getDeviceBrand()) || "HONOR".equalsIgnoreCase(DeviceBrand.getDeviceBrand()))) {
            PushConfig.pushPlatform = "HUAWEI";
            PushConfig.pushToken = s;
            EventBus.getDefault().postSticky(new PushTokenEvent());
        }
    }
}
