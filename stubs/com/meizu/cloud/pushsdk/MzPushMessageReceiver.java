// Stand-in for Meizu Push: the receiver the app extends; a register broadcast of PushManager reaches onRegisterStatus, messages only when delivered.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public class MzPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.meizu.flyme.push.intent.MESSAGE";
    static final String EXTRA_PUSH_ID = "pushId";

    public void onNotificationArrived(Context context, MzPushMessage message) {
    }

    public void onNotificationClicked(Context context, MzPushMessage message) {
    }

    public void onRegisterStatus(Context context, RegisterStatus status) {
    }

    public void onUnRegisterStatus(Context context, UnRegisterStatus status) {
    }

    public void onPushStatus(Context context, PushSwitchStatus status) {
    }

    public void onSubTagsStatus(Context context, SubTagsStatus status) {
    }

    public void onSubAliasStatus(Context context, SubAliasStatus status) {
    }

    /**
     * Meizu's receiver dispatches messages, notifications and every status result, but this stub's
     * onReceive only turns a pushId extra into onRegisterStatus.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String pushId = intent.getStringExtra(EXTRA_PUSH_ID);
        if (pushId != null) {
            onRegisterStatus(context, new RegisterStatus(pushId));
        }
    }
}
