// Stand-in for the app's TUIKit build: the chat target carried in a push payload (JSON via Gson).
package com.tencent.qcloud.tim.uikit.modules.chat.base;

public class ChatSimpleBean {
    public String id;
    public String chatName;

    public String getId() {
        return id;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }
}
