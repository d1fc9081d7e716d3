// Stand-in for Meizu Push: a host with no Meizu server; registering makes a push id of its own and reports it to the app's receiver by broadcast.
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
    public static void register(Context context, String appId, String appKey) {
        Intent intent = new Intent(MzPushMessageReceiver.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(MzPushMessageReceiver.EXTRA_PUSH_ID, "mz-" + UUID.randomUUID());
        context.sendBroadcast(intent);
    }
}
