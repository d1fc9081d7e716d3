// Stand-in for Xiaomi MiPush: a push message; tests deliver them to the receiver.
package com.xiaomi.mipush.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Carries only these fields, while MiPush's own message also has a message id, a description and a
 * pass-through flag.
 */
public class MiPushMessage {
    private String content;
    private String title;
    private String topic;
    private String alias;
    private String userAccount;
    private Map<String, String> extra = new HashMap<>();

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }
}
