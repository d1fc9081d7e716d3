package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * The user's gold balance.
 */
public class SZBalanceBean extends BaseModel {

    public int amount;
}
