package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A line in the big room chat: type 1 user message, 2 someone came in, other system text.
 */
public class SZBigRoomTextBean extends BaseModel {

    public int type;
    public String nickName;
    public String content;
}
