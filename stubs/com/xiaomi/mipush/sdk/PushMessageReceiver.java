// Stand-in for Xiaomi MiPush: the receiver the app extends; a register broadcast of MiPushClient reaches onReceiveRegisterResult, messages only when delivered.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_COMMAND = "command";
    static final String EXTRA_ARGUMENT = "argument";

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onRequirePermissions(Context context, String[] permissions) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String command = intent.getStringExtra(EXTRA_COMMAND);
        if (command == null) {
            return;
        }
        // Every command is reported with result code 0, which MiPush uses for success, so the app
        // never sees a failed registration in this stub.
        MiPushCommandMessage message = new MiPushCommandMessage(command, 0, intent.getStringExtra(EXTRA_ARGUMENT));
        onCommandResult(context, message);
        if ("register".equals(command)) {
            onReceiveRegisterResult(context, message);
        }
    }
}
