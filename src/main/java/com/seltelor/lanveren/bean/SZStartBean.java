package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * The room and chat room of a live just opened.
 */
public class SZStartBean extends BaseModel {

    public int roomId;
    public int chatRoomId;
}
