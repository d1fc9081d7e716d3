/*
 * Meizu push receiver that completes the registration started by PushRegistrar.registerMeizuPush
 * and routes notification clicks. A click passes the message's self-defined content string and its
 * title to PushRouter.handleJsonPayload, which parses the chat from that string. A registration
 * status that carries a push id stores it in PushConfig as the MEIZU token and announces it.
 */
package com.seltelor.lanveren.push;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import org.greenrobot.eventbus.EventBus;

public class SZMeiZuPushMsgReceiver extends MzPushMessageReceiver {
    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {

    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        PushRouter.handleJsonPayload(context, mzPushMessage.getSelfDefineContentString(), mzPushMessage.getTitle());
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus status) {
        // A null status or an empty push id is treated as a failure, and nothing is stored.
        if (status == null || TextUtils.isEmpty(status.getPushId())) {
            String msg = "注册魅族推送失败-----" + status;
            return;
        }
        String msg = "注册魅族推送成功-----" + status.toString();
        PushConfig.pushPlatform = "MEIZU";
        PushConfig.pushToken = status.getPushId();
        // Sent with post, not postSticky as the Huawei and Xiaomi paths do, so only subscribers
        // registered at this moment receive it.
        EventBus.getDefault().post(new PushTokenEvent());
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus status) {

    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus status) {

    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus status) {
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus status) {

    }
}
