/*
 * Plain data holder for one chat message: the sender and target ids, the send time, the text body,
 * and a uuid. The chat screen uses the uuid to find this same message again in its adapter list.
 * Lists of these are stored through SharedPrefsHelper and shown by MessageAdapter.
 */
package com.seltelor.lanveren.pause.message;

import com.seltelor.lanveren.base.BaseModel;

public class Message extends BaseModel{


    /**
     * uuid
     */
    private String uuid;

    /**
     * 发送者id
     */
    private String senderId;

    /**
     * 接收者id
     */
    private String targetId;

    /**
     * 消息发送时间
     */
    private long sentTime;

    /**
     * 消息Id
     */
    private String msgId;

    /**
     * 消息体
     */
    private String body;

    public String getBody() {
        return body;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSenderId() {
        return senderId;
    }

    /**
     * Milliseconds since the epoch; MineChatActivity fills it from System.currentTimeMillis() when
     * the message is created.
     */
    public long getSentTime() {
        return sentTime;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
