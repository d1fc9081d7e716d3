// Stand-in for Meizu Push: a notification message (none arrive on this host).
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
    private String title;
    private String selfDefineContentString;

    public String getTitle() {
        return title;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }
}
