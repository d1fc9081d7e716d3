package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A nearby user: profile, distance and online state (0 free, 1 busy, 2 offline).
 */
public class SZNearBean extends BaseModel {

    public int t_id;
    public int t_role;
    public String t_nickName;
    public String t_handImg;
    public String distance;
    public int t_onLine;
    public int t_sex;
    public int t_age;
    public String t_user_level_icon;
    public String t_autograph;
    public int t_virtual_flag;
    public int videoGold;
    public int voiceGold;
}
