package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A system message; callUserId is the user whose red pack area opens a chat.
 */
public class SZSystemMessageBean extends BaseModel {

    public String t_create_time;
    public String t_message_content;
    public String t_handImg;
    public String callUserId;
}
