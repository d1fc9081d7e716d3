package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * An actor of the user's company with the gold earned.
 */
public class SZCompanyBean extends BaseModel {

    public int t_anchor_id;
    public String t_handImg;
    public String t_nickName;
    public int totalGold;
}
