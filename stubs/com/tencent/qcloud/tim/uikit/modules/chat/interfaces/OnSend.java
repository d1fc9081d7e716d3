// Stand-in for the app's TUIKit build: answer of the send gate.
package com.tencent.qcloud.tim.uikit.modules.chat.interfaces;

public interface OnSend {
    void canSend(boolean can);
}
