package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * One earnings record of an actor: the gold and when it was credited.
 */
public class SZActorEarnDetailListBean extends BaseModel {

    public int totalGold;
    public String t_change_time;
}
