/*
 * Turns a clicked notification's payload into navigation. The two public entry points parse a
 * ChatSimpleBean from either a JSON string or the "ext" entry of an extras map. They set its chat
 * name from the argument, which the shown callers fill with the notification title, and pass it to
 * routeNotification. That method cold-starts the app while saving the chat, opens the chat screen,
 * or brings the existing task forward when there is no chat id.
 */
package com.seltelor.lanveren.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.im.LanveRenActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatSimpleBean;

import java.util.Map;

public class PushRouter {
    private static void routeNotification(Context context, Gson gson, ChatSimpleBean bean) {
        // When no task has both its top and base activity in this app, the chat, if it has an id,
        // is saved as JSON through SharedPrefsHelper. The app is then launched fresh.
        if (!PackageUtils.isPackageRunningTask(context, PackageUtils.getAppPackageName(context))) {
            if (bean != null && !TextUtils.isEmpty(bean.getId())) {
                SharedPrefsHelper.saveImChatInfo(context, gson.toJson(bean));
            }
            PackageUtils.launchApp(context, PackageUtils.getAppPackageName(context));
            return;
        }
        // With a live task, a bean with an id opens the chat in both branches. The foreground
        // check only decides what happens to a bean without an id: nothing in the foreground,
        // bringAppToFront in the background.
        if (PackageUtils.isAppInForeground(context)) {
            if (bean != null && !TextUtils.isEmpty(bean.getId())) {
                openChatActivity(context, bean);
            }
        } else {
            if (bean != null && !TextUtils.isEmpty(bean.getId())) {
                openChatActivity(context, bean);
            } else {
                PackageUtils.bringAppToFront(context);
            }
        }
    }

    private static void openChatActivity(Context context, ChatSimpleBean bean) {
        Intent intent = new Intent(context, LanveRenActivity.class);
        // NEW_TASK lets startActivity work from the receiver and service contexts the push
        // callbacks pass in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setChatName(bean.chatName);
        chatInfo.setId(bean.id);
        intent.putExtra("chatInfo", chatInfo);
        context.startActivity(intent);
    }

    public static void handleJsonPayload(Context context, String customContent, String chatName) {
        Gson gson = new Gson();
        ChatSimpleBean bean = null;
        if (!TextUtils.isEmpty(customContent)) {
            // Gson throws on malformed JSON, and nothing here catches it. A null result leaves
            // bean null, and the click is then routed as having no chat.
            bean = gson.fromJson(customContent, ChatSimpleBean.class);
            if (bean != null) {
                bean.setChatName(chatName);
            }
        }
        routeNotification(context, gson, bean);
    }

    public static void handleExtMap(Context context, Map<String, String> extMap, String chatName) {
        Gson gson = new Gson();
        ChatSimpleBean bean = null;
        if (extMap != null && !extMap.isEmpty()) {
            // Only the "ext" key is read. A null or empty map, a missing key or an empty value
            // still routes, with a null bean.
            if (extMap.containsKey("ext")) {
                String json = extMap.get("ext");
                if (!TextUtils.isEmpty(json)) {
                    bean = gson.fromJson(json, ChatSimpleBean.class);
                    if (bean != null) {
                        bean.setChatName(chatName);
                    }
                }
            }
        }
        routeNotification(context, gson, bean);
    }
}
