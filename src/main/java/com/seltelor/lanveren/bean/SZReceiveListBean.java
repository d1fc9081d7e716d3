package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A received gift or red pack record (t_consume_type 7 red pack, 9 gift).
 */
public class SZReceiveListBean extends BaseModel {

    public String t_nickName;
    public String t_create_time;
    public String t_handImg;
    public String t_gift_still_url;
    public int t_consume_type;
    public int t_amount;
}
