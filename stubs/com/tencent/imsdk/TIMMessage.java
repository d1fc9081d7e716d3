// Stand-in for Tencent IM SDK v4 (in-process text chat): a message made of elements.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    String sender = "";
    boolean self = true;
    long timestamp = System.currentTimeMillis() / 1000;
    TIMConversation conversation;

    /**
     * Returns 0 when the element is added, 1 when it is null.
     */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    public boolean isSelf() {
        return self;
    }

    public String getSender() {
        return sender;
    }

    /**
     * The sender has set no profile nickname here, so this is always empty.
     */
    public String getSenderNickname() {
        return "";
    }

    /**
     * Seconds since the epoch.
     */
    public long timestamp() {
        return timestamp;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    TIMMessage copyFor(TIMConversation to, boolean fromSelf) {
        TIMMessage copy = new TIMMessage();
        copy.elements.addAll(elements);
        copy.sender = sender;
        copy.self = fromSelf;
        copy.timestamp = timestamp;
        copy.conversation = to;
        return copy;
    }
}
