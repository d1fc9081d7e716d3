/*
 * Plain data holder extending BaseModel for socket replies. Every field is public, and unset
 * fields keep the Java defaults of 0 or null.
 */
package com.seltelor.lanveren.socket.domain;

import com.seltelor.lanveren.base.BaseModel;

/**
 * Socket返回消息类
 */
public class SocketResponse extends BaseModel {

    /**
     * 当前消息的id
     */
    public int mid;
    /**
     * 消息内容
     */
    public String message;
    /**
     * 请求id
     */
    public int _request_id;
    /**
     * 当前用户.
     */
    public int activeUserId;
    /**
     * 链接的用户
     */
    public int connectUserId;
    /**
     * 玩法rull
     */
    public String rule;
    /**
     * 当前听众人数
     */
    public int userCount;
    public int satisfy;

    public String msgContent;

    public int id;
    public int coin;
    public String content;
    public String sendUserName;

    public int state;
    public int game_type;

    public int roomId;

    /**
     * Kept as a String rather than an int like the other flags, so an absent value reads as null
     * instead of 0.
     */
    public String t_virtual_flag;
}
