package com.seltelor.lanveren.bean;

/**
 * One row of the conversation list: the other user and the last message exchanged.
 */
public class SZMessageBean {

    /**
     * The other user's id.
     */
    public String t_id;
    public String nickName;
    public String headImg;
    public String lastMessage;
    public long t_create_time;
    public long unReadCount;
}
