package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A user brought in by the current user: profile, join time, what they brought in, charged in total and have left.
 */
public class SZTudiBean extends BaseModel {

    public int t_id;
    public int t_role;
    public String t_handImg;
    public String t_nickName;
    public String t_create_time;
    public int spreadMoney;
    public int totalStorageGold;
    public int balance;
}
