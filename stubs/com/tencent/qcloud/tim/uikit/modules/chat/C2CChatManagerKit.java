// Stand-in for TUIKit 4.x: keeps the open one-to-one chat's messages and sends through the IM stand-in.
package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class C2CChatManagerKit implements TIMMessageListener {
    private static final String MODULE = "C2CChatManagerKit";
    private static final int HISTORY = 20;
    private static final C2CChatManagerKit instance = new C2CChatManagerKit();

    private final List<MessageInfo> messages = new ArrayList<>();
    private ChatInfo currentChatInfo;
    private TIMConversation conversation;
    private Runnable onChange;

    public static C2CChatManagerKit getInstance() {
        return instance;
    }

    public ChatInfo getCurrentChatInfo() {
        return currentChatInfo;
    }

    /**
     * Opens the chat: loads the stored messages and starts listening for new ones.
     */
    public void setCurrentChatInfo(ChatInfo info) {
        destroyChat();
        currentChatInfo = info;
        if (info == null) {
            return;
        }
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, info.getId());
        TIMManager.getInstance().addMessageListener(this);
        if (conversation != null) {
            final TIMConversation opened = conversation;
            opened.getLocalMessage(HISTORY, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(List<TIMMessage> list) {
                    if (opened != conversation) {
                        return;
                    }
                    List<TIMMessage> oldestFirst = new ArrayList<>(list);
                    Collections.reverse(oldestFirst);
                    List<MessageInfo> loaded = new ArrayList<>();
                    for (TIMMessage m : oldestFirst) {
                        MessageInfo mi = MessageInfoUtil.TIMMessage2MessageInfo(m);
                        if (mi != null && !contains(m)) {
                            loaded.add(mi);
                        }
                    }
                    messages.addAll(0, loaded);
                    changed();
                }
            });
        }
    }

    public List<MessageInfo> getMessages() {
        return messages;
    }

    /**
     * Run on every change of the message list; the panel's list uses it to redraw.
     */
    public void setOnChange(Runnable onChange) {
        this.onChange = onChange;
    }

    public void sendMessage(final MessageInfo info, boolean retry, final IUIKitCallBack callBack) {
        if (info == null || info.getTIMMessage() == null) {
            if (callBack != null) {
                callBack.onError(MODULE, TIMManager.ERR_INVALID_PARAMETERS, "no message");
            }
            return;
        }
        if (conversation == null && currentChatInfo != null) {
            conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, currentChatInfo.getId());
        }
        info.setSelf(true);
        info.setStatus(MessageInfo.MSG_STATUS_SENDING);
        if (!retry || !messages.contains(info)) {
            messages.add(info);
        }
        changed();
        if (conversation == null) {
            info.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
            changed();
            if (callBack != null) {
                callBack.onError(MODULE, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            }
            return;
        }
        conversation.sendMessage(info.getTIMMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                info.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
                changed();
                if (callBack != null) {
                    callBack.onError(MODULE, code, desc);
                }
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                info.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
                info.setMsgTime(msg.timestamp());
                info.setFromUser(msg.getSender());
                changed();
                if (callBack != null) {
                    callBack.onSuccess(info);
                }
            }
        });
    }

    /**
     * Takes the messages of the open chat and lets the other listeners see every message too.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        if (currentChatInfo == null || msgs == null) {
            return false;
        }
        boolean added = false;
        for (TIMMessage m : msgs) {
            TIMConversation c = m.getConversation();
            if (c != null && c.getType() == TIMConversationType.C2C
                    && c.getPeer().equals(currentChatInfo.getId()) && !contains(m)) {
                MessageInfo mi = MessageInfoUtil.TIMMessage2MessageInfo(m);
                if (mi != null) {
                    messages.add(mi);
                    added = true;
                }
            }
        }
        if (added) {
            changed();
        }
        return false;
    }

    public void destroyChat() {
        TIMManager.getInstance().removeMessageListener(this);
        currentChatInfo = null;
        conversation = null;
        messages.clear();
        changed();
    }

    private boolean contains(TIMMessage m) {
        for (MessageInfo mi : messages) {
            if (mi.getTIMMessage() == m) {
                return true;
            }
        }
        return false;
    }

    private void changed() {
        if (onChange != null) {
            onChange.run();
        }
    }
}
