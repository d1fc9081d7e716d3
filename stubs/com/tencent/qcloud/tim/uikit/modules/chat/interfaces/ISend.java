// Stand-in for the app's TUIKit build: gate asked before the chat panel sends a message.
package com.tencent.qcloud.tim.uikit.modules.chat.interfaces;

public interface ISend {
    void send(OnSend callback);
}
