package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A user in a live room ranking with the total they gave.
 */
public class SZBigRoomUserBean extends BaseModel {

    public String t_handImg;
    public int total;
    public int t_id;
}
