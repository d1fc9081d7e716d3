package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A sender in a gift ranking: profile, VIP flag, level, grade and total sent.
 */
public class SZSendBean extends BaseModel {

    public String t_nickName;
    public String t_handImg;
    public int t_is_vip;
    public int goldfiles;
    public int grade;
    public int total;
}
