// Stand-in for Xiaomi MiPush: this host has no MiPush service, so registering only logs and no register result ever arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log("registerPush: no MiPush service on this device");
    }
}
