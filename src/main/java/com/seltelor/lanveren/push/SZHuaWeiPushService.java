package com.seltelor.lanveren.push;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

/**
 * Stores the HMS token in PushConfig only when Build.BRAND is HUAWEI or HONOR, compared without
 * regard to case.
 */
public class SZHuaWeiPushService extends HmsMessageService {

    @Override
    public void h(RemoteMessage message) {
        super.h(message);
        String msg = "onMessageReceived---------" + new Gson().toJson(message);
    }

    @Override
    public void i(String s) {
        super.i(s);
    }

    @Override
    public void j(String s) {
        super.j(s);
        String msg = "onNewToken---" + s;
        // An empty token is ignored, and so is any other brand. Either way PushConfig keeps its
        // previous values.
        if (!TextUtils.isEmpty(s) && ("HUAWEI".equalsIgnoreCase(DeviceBrand.getDeviceBrand()) || "HONOR".equalsIgnoreCase(DeviceBrand.getDeviceBrand()))) {
            PushConfig.pushPlatform = "HUAWEI";
            PushConfig.pushToken = s;
            org.greenrobot.eventbus.EventBus.c().l(new PushTokenEvent());
        }
    }
}
