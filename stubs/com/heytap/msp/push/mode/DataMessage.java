// Stand-in for OPPO HeytapPush: a data message (none arrive on this host).
package com.heytap.msp.push.mode;

public class DataMessage {
    private String content;

    public String getContent() {
        return content;
    }
}
