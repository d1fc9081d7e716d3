package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A game invitation pushed over the socket during a call (mids 40001, 40002, 40004).
 */
public class SendGameBean extends BaseModel {

    public int id;
    public int coin;
    public String content;
    public int game_type;
    public String rule;
    public int _request_id;
}
