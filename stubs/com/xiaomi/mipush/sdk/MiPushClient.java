// Stand-in for Xiaomi MiPush: a host with no MiPush server. Registering makes a regId of its own and reports it to the app's receiver by broadcast.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, "register");
        intent.putExtra(PushMessageReceiver.EXTRA_ARGUMENT, "mi-" + UUID.randomUUID());
        context.sendBroadcast(intent);
    }
}
