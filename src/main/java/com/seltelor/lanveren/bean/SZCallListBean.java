package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * One call in the call history: the other side, when, direction (callType "1" outgoing) and minutes (0 unanswered).
 */
public class SZCallListBean extends BaseModel {

    public int t_id;
    public int t_role;
    public String t_handImg;
    public String t_nickName;
    public String t_user_level_icon;
    public String t_create_time;
    public String callType;
    public int t_call_time;
}
