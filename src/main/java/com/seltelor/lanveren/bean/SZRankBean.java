package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A user in an earning or spending ranking.
 */
public class SZRankBean extends BaseModel {

    public String t_handImg;
    public String t_nickName;
    public int gold;
    public int t_idcard;
}
