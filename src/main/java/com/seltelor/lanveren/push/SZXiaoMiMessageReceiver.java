package com.seltelor.lanveren.push;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * Handles Xiaomi push callbacks. Only f records a token, and only the click handler c routes to a
 * chat.
 */
public class SZXiaoMiMessageReceiver extends PushMessageReceiver {
    /**
     * Belongs to this receiver instance, and is set only when a register command reports code 0.
     */
    private String regId;

    @Override
    public void a(Context context, MiPushCommandMessage message) {
        /**
         * 执行请求命令后回调函数
         */
        String msg = "---------onCommandResult" + new Gson().toJson(message);
        String command = message.b();
        List<String> arguments = message.g();
        // Each argument is null when the list is null or too short, so a register command with no
        // arguments stores a null regId.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.j() == 0) {
                regId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            // Collapses the result code to a sign: -5 becomes -1, 0 becomes 0, and 70000 becomes
            // 1.
            int result = message.j() < 0 ? -1 : ((message.j() == 0) ? 0 : 1);
        } else if ("unset-alias".equals(command)) {
            int result = message.j() < 0 ? -1 : ((message.j() == 0) ? 0 : 1);
        } else if ("subscribe-topic".equals(command)) {
            int result = message.j() < 0 ? -1 : ((message.j() == 0) ? 0 : 1);
        } else if ("unsubscibe-topic".equals(command)) {
            int result = message.j() < 0 ? -1 : ((message.j() == 0) ? 0 : 1);
        } else if ("accept-time".equals(command)) {
            int result = message.j() < 0 ? -1 : ((message.j() == 0) ? 0 : 1);
        }
    }

    @Override
    public void b(Context context, MiPushMessage message) {
        /**
         * 消息到达的回调
         */
        String msg = "onNotificationMessageArrived-----" + new Gson().toJson(message);
        String sourcePkg = message.g();
        if (!TextUtils.isEmpty(message.m())) {
            message.m();
        } else if (!TextUtils.isEmpty(message.a())) {
            message.a();
        } else if (!TextUtils.isEmpty(message.n())) {
            message.n();
        }
    }

    @Override
    public void c(Context context, MiPushMessage message) {
        String msg = "onNotificationMessageClicked-----" + new Gson().toJson(message);
        String sourcePkg = message.g();
        if (!TextUtils.isEmpty(message.m())) {
            message.m();
        } else if (!TextUtils.isEmpty(message.a())) {
            message.a();
        } else if (!TextUtils.isEmpty(message.n())) {
            message.n();
        }
        // Clicks route through PushRouter, and only the "ext" entry of the map is read.
        PushRouter.handleExtMap(context, message.i(), message.l());
    }

    @Override
    public void e(Context context, MiPushMessage message) {
        /**
         * 透传消息回调
         */
        String msg = "onReceivePassThroughMessage-----" + new Gson().toJson(message);
        String sourcePkg = message.g();
        if (!TextUtils.isEmpty(message.m())) {
            message.m();
        } else if (!TextUtils.isEmpty(message.a())) {
            message.a();
        } else if (!TextUtils.isEmpty(message.n())) {
            message.n();
        }
    }

    /**
     * Unlike a, a successful register here also updates PushConfig and sends PushTokenEvent.
     */
    @Override
    public void f(Context context, MiPushCommandMessage message) {
        /**
         * 注册结果回调，结果码为0时注册成功，保存regId并发出推送token事件
         */
        String msg = "---------onReceiveRegisterResult" + new Gson().toJson(message);
        String command = message.b();
        List<String> arguments = message.g();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Code 0 is the only success value. Any other code leaves PushConfig untouched.
            if (message.j() == 0) {
                regId = cmdArg1;
                PushConfig.pushPlatform = "XIAOMI";
                PushConfig.pushToken = cmdArg1;
                org.greenrobot.eventbus.EventBus.c().l(new PushTokenEvent());
                String msg1 = "小米推送注册成功-----regId = " + regId;
            } else {
                String msg1 = "小米推送注册失败-----code = " + message.j();
            }
        }
    }

    @Override
    public void g(Context context, String[] permissions) {
        super.g(context, permissions);
        String msg = "onRequirePermissions is called. need permission" + formatPermissions(permissions);
    }

    /**
     * Every entry gets a trailing space and the result starts with one. ["a","b"] gives " a b ",
     * and an empty array gives " ". A null array throws.
     */
    public String formatPermissions(String[] permissions) {
        String result = " ";
        for (String p : permissions) {
            result += p + " ";
        }
        return result;
    }
}
