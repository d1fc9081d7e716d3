package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A user in an intimacy ranking: profile, level (as text) and the total given.
 */
public class SZCloseBean extends BaseModel {

    public int t_id;
    public String t_nickName;
    public String t_handImg;
    public int t_gender;
    public String t_user_level;
    public String t_user_level_icon;
    public int totalGold;
    public int grade;
}
