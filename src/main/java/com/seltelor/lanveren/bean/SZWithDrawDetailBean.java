package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A withdrawal record: t_type 0 Alipay, else WeChat; t_order_state 0/1 in progress, 2 done, 3 failed.
 */
public class SZWithDrawDetailBean extends BaseModel {

    public String tTime;
    public String t_money;
    public int t_type;
    public int t_order_state;
}
