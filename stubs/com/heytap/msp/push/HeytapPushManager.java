// Stand-in for OPPO HeytapPush: a host with no OPPO server; registering succeeds with a register id of its own making.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
    private static final String REGISTER_ID = "oppo-" + UUID.randomUUID();

    public static void init(Context context, boolean debug) {
    }

    public static boolean isSupportPush() {
        return true;
    }

    public static void register(Context context, String appKey, String appSecret, final ICallBackResultService callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRegister(0, REGISTER_ID);
            }
        });
    }

    public static void requestNotificationPermission() {
    }
}
