// Stand-in for Tencent IM SDK v4 (in-process text chat): login, conversations and delivery inside this process.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every account lives in this process. A message is stored in the sender's conversation and in
 * the receiver's; the receiver's copy goes to the registered listeners while the receiver is the
 * logged-in account, otherwise it waits until that account logs in. One account is logged in at a
 * time: a login of another account puts the first one off line, and a send on that one's
 * conversations fails with ERR_LOGIN_KICKED_OFF_BY_OTHER. Callbacks run on the main thread.
 */
public class TIMManager {
    public static final int ERR_NOT_LOGGED_IN = 6014;
    public static final int ERR_INVALID_PARAMETERS = 6017;
    public static final int ERR_LOGIN_KICKED_OFF_BY_OTHER = 6208;

    private static final TIMManager instance = new TIMManager();

    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, TIMConversation>> conversations = new HashMap<>();
    private final Map<String, List<TIMMessage>> pending = new HashMap<>();
    private final Map<String, TIMOfflinePushToken> pushTokens = new HashMap<>();
    private String loginUser = "";

    public static TIMManager getInstance() {
        return instance;
    }

    /**
     * The userSig argument is ignored here, so any non-empty identifier logs in at once, unlike
     * the real SDK, which has the server check the signature before login succeeds.
     */
    public void login(String identifier, String userSig, TIMCallBack callback) {
        if (TextUtils.isEmpty(identifier)) {
            post(callback, ERR_INVALID_PARAMETERS, "identifier is empty");
            return;
        }
        synchronized (this) {
            loginUser = identifier;
        }
        post(callback, 0, null);
        main().post(this::flushPending);
    }

    public void logout(TIMCallBack callback) {
        synchronized (this) {
            loginUser = "";
        }
        post(callback, 0, null);
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    /**
     * Returns null while no account is logged in or when the peer is empty.
     */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        if (TextUtils.isEmpty(loginUser) || TextUtils.isEmpty(peer) || type == null) {
            return null;
        }
        return conversationOf(loginUser, type, peer);
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            main().post(this::flushPending);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public void setOfflinePushToken(TIMOfflinePushToken token, TIMCallBack callback) {
        synchronized (this) {
            if (TextUtils.isEmpty(loginUser)) {
                post(callback, ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (token == null || TextUtils.isEmpty(token.getToken())) {
                post(callback, ERR_INVALID_PARAMETERS, "token is empty");
                return;
            }
            // The token is only kept in this map and nothing is uploaded, unlike the real SDK,
            // which registers the token with the IM server so that offline pushes can reach the
            // device.
            pushTokens.put(loginUser, token);
        }
        post(callback, 0, null);
    }

    public synchronized List<TIMConversation> getConversationList() {
        Map<String, TIMConversation> mine = conversations.get(loginUser);
        return mine == null ? new ArrayList<TIMConversation>() : new ArrayList<>(mine.values());
    }

    public synchronized boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        Map<String, TIMConversation> mine = conversations.get(loginUser);
        return mine != null && mine.remove(key(type, peer)) != null;
    }

    void send(TIMConversation conversation, final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        int code = 0;
        String desc = null;
        synchronized (this) {
            if (TextUtils.isEmpty(loginUser)) {
                code = ERR_NOT_LOGGED_IN;
                desc = "not logged in";
            } else if (!conversation.owner.equals(loginUser)) {
                code = ERR_LOGIN_KICKED_OFF_BY_OTHER;
                desc = "the account logged in elsewhere";
            } else if (msg == null || msg.getElementCount() == 0) {
                code = ERR_INVALID_PARAMETERS;
                desc = "message has no element";
            } else if (conversation.getType() == TIMConversationType.Group
                    && !TIMGroupManager.getInstance().isMember(conversation.getPeer(), loginUser)) {
                code = TIMGroupManager.ERR_NOT_MEMBER;
                desc = "not a member of the group";
            } else {
                TIMConversation own = conversationOf(loginUser, conversation.getType(), conversation.getPeer());
                msg.sender = loginUser;
                msg.self = true;
                msg.timestamp = System.currentTimeMillis() / 1000;
                msg.conversation = own;
                own.messages.add(msg);
                List<String> receivers = new ArrayList<>();
                if (conversation.getType() == TIMConversationType.Group) {
                    for (String member : TIMGroupManager.getInstance().members(conversation.getPeer())) {
                        if (!member.equals(loginUser)) {
                            receivers.add(member);
                        }
                    }
                } else {
                    receivers.add(conversation.getPeer());
                }
                for (String receiver : receivers) {
                    String peer = conversation.getType() == TIMConversationType.Group ? conversation.getPeer() : loginUser;
                    TIMConversation theirs = conversationOf(receiver, conversation.getType(), peer);
                    TIMMessage copy = msg.copyFor(theirs, false);
                    if (theirs != own) {
                        theirs.messages.add(copy);
                    }
                    List<TIMMessage> box = pending.get(receiver);
                    if (box == null) {
                        box = new ArrayList<>();
                        pending.put(receiver, box);
                    }
                    box.add(copy);
                }
            }
        }
        final int fCode = code;
        final String fDesc = desc;
        main().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    if (fCode == 0) {
                        callback.onSuccess(msg);
                    } else {
                        callback.onError(fCode, fDesc);
                    }
                }
                if (fCode == 0) {
                    flushPending();
                }
            }
        });
    }

    /**
     * Hands the logged-in account's waiting messages to the listeners, if there are any.
     */
    private void flushPending() {
        List<TIMMessage> box;
        synchronized (this) {
            if (listeners.isEmpty() || TextUtils.isEmpty(loginUser)) {
                return;
            }
            box = pending.remove(loginUser);
        }
        if (box == null || box.isEmpty()) {
            return;
        }
        for (TIMMessageListener listener : listeners) {
            if (listener.onNewMessages(new ArrayList<>(box))) {
                break;
            }
        }
    }

    private TIMConversation conversationOf(String owner, TIMConversationType type, String peer) {
        Map<String, TIMConversation> mine = conversations.get(owner);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            conversations.put(owner, mine);
        }
        TIMConversation c = mine.get(key(type, peer));
        if (c == null) {
            c = new TIMConversation(owner, type, peer);
            mine.put(key(type, peer), c);
        }
        return c;
    }

    /**
     * A fresh handler each time, so the singleton keeps working when the main looper is replaced.
     */
    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    private static String key(TIMConversationType type, String peer) {
        return type + "/" + peer;
    }

    void post(final TIMCallBack callback, final int code, final String desc) {
        if (callback == null) {
            return;
        }
        main().post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(code, desc);
                }
            }
        });
    }
}
