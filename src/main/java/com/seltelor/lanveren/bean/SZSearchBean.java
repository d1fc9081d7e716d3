package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A user found by search; t_online is 0 free, 1 busy, 2 offline.
 */
public class SZSearchBean extends BaseModel {

    public int t_id;
    public int t_role;
    public String t_handImg;
    public String t_nickName;
    public String t_user_level;
    public String t_user_level_icon;
    public int t_online;
    public String t_vocation;
}
