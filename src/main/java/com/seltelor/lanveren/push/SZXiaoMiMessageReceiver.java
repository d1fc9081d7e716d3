/*
 * Xiaomi push receiver that finishes the registration started by PushRegistrar.registerXiaomiPush
 * and handles notification callbacks. Command results are split into the command name and up to
 * two arguments, and for register the first argument is the reg id. A successful register result
 * stores that id in PushConfig as the XIAOMI token and posts a sticky PushTokenEvent. A click
 * passes the extras map and the title to PushRouter.handleExtMap, which reads the chat from the
 * map's "ext" entry.
 */
package com.seltelor.lanveren.push;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Handles Xiaomi push callbacks. Only onReceiveRegisterResult records a token, and only the click handler routes to a
 * chat.
 */
public class SZXiaoMiMessageReceiver extends PushMessageReceiver {
    /**
     * Holds the reg id only inside this receiver instance. Other code reads the token from
     * PushConfig.
     */
    private String regId;

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        /**
         * 执行请求命令后回调函数
         */
        String msg = "---------onCommandResult" + new Gson().toJson(message);
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The argument list may be null or short. Missing entries become null instead of throwing
        // IndexOutOfBoundsException.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                regId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            // Result codes are folded into -1 for any negative code, 0 for success and 1 for any
            // positive code. For example, -2 gives -1 and 5 gives 1.
            int result = message.getResultCode() < 0 ? -1 : ((message.getResultCode() == 0) ? 0 : 1);
        } else if ("unset-alias".equals(command)) {
            int result = message.getResultCode() < 0 ? -1 : ((message.getResultCode() == 0) ? 0 : 1);
        } else if ("subscribe-topic".equals(command)) {
            int result = message.getResultCode() < 0 ? -1 : ((message.getResultCode() == 0) ? 0 : 1);
        } else if ("unsubscibe-topic".equals(command)) {
            int result = message.getResultCode() < 0 ? -1 : ((message.getResultCode() == 0) ? 0 : 1);
        } else if ("accept-time".equals(command)) {
            int result = message.getResultCode() < 0 ? -1 : ((message.getResultCode() == 0) ? 0 : 1);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        /**
         * 消息到达的回调
         */
        String msg = "onNotificationMessageArrived-----" + new Gson().toJson(message);
        String sourcePkg = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            message.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        String msg = "onNotificationMessageClicked-----" + new Gson().toJson(message);
        String sourcePkg = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            message.getUserAccount();
        }
        // Routing reads the chat from the extras map's "ext" entry and uses the notification title
        // as the chat name.
        PushRouter.handleExtMap(context, message.getExtra(), message.getTitle());
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        /**
         * 透传消息回调
         */
        String msg = "onReceivePassThroughMessage-----" + new Gson().toJson(message);
        String sourcePkg = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            message.getUserAccount();
        }
    }

    /**
     * Unlike onCommandResult, a successful register here also updates PushConfig and sends PushTokenEvent.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        /**
         * 注册结果回调，结果码为0时注册成功，保存regId并发出推送token事件
         */
        String msg = "---------onReceiveRegisterResult" + new Gson().toJson(message);
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The same null-safe argument split as in onCommandResult.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Only the register command is handled here. Any other command in this callback is
        // ignored.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                regId = cmdArg1;
                // PushConfig is written before the sticky event is posted, so any subscriber that
                // gets the event, even one that registers later, reads the new reg id.
                PushConfig.pushPlatform = "XIAOMI";
                PushConfig.pushToken = cmdArg1;
                EventBus.getDefault().postSticky(new PushTokenEvent());
                String msg1 = "小米推送注册成功-----regId = " + regId;
            } else {
                String msg1 = "小米推送注册失败-----code = " + message.getResultCode();
            }
        }
    }

    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        // The base class handles the permission request. This override only builds a message from
        // the list.
        super.onRequirePermissions(context, permissions);
        String msg = "onRequirePermissions is called. need permission" + formatPermissions(permissions);
    }

    public String formatPermissions(String[] permissions) {
        // Joins the names with single spaces and adds a leading and trailing space. For example,
        // {"a","b"} gives " a b ", an empty array gives " ", and a null array throws
        // NullPointerException in the loop.
        String result = " ";
        for (String p : permissions) {
            result += p + " ";
        }
        return result;
    }
}
