package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

import java.util.List;

/**
 * One month's withdrawals: the money drawn and the requests.
 */
public class SZWithDrawHistoryBean extends BaseModel {
    public int totalMoney;
    public List<SZWithDrawDetailBean> data;
}
