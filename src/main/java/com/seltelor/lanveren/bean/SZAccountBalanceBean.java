package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * One balance change: what it was, when, the amount and whether it came in or went out.
 */
public class SZAccountBalanceBean extends BaseModel {

    public String detail;
    public String tTime;
    public int profitAndPay;
    public double t_value;
    public double t_change_category;
    public String t_handImg;
}
