/*
 * vivo receiver that routes notification clicks through PushRouter using the message's params map
 * and title. The reg id callback stores nothing, because the token is stored by
 * PushRegistrar.registerVivoPush.
 */
package com.seltelor.lanveren.push;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class SZVivoPushMessageReceiver extends OpenClientPushMessageReceiver {
    public static final String TAG = SZVivoPushMessageReceiver.class.getSimpleName();

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        /**
         * 当通知被点击时回调
         */
        String customContent = message.getSkipContent();

        String msg = "通知点击 msgId " + message.getMsgId() + " ;customContent=" + customContent;

        // Routing reads the chat from the params map's "ext" entry. The skip content read above
        // only goes into the message text.
        PushRouter.handleExtMap(context, message.getParams(), message.getTitle());
    }


    @Override
    public void onReceiveRegId(Context context, String s) {
        /**
         * TOKEN注册反馈
         * 返回参数：regId
         */
        String msg = "onReceiveRegId regId = " + s;
    }
}
