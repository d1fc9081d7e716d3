package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * The user's gold and whether the first-recharge offer is still open.
 */
public class RechargeStatusBean extends BaseModel {

    public int goldBalance;
    public boolean firstRecharge;
}
