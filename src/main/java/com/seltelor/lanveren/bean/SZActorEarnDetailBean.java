package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

import java.util.List;

/**
 * One anchor's earnings: totals and the day-by-day records.
 */
public class SZActorEarnDetailBean extends BaseModel {
    public String t_handImg;
    public String t_nickName;
    public int totalGold;
    public int todayGold;
    public List<SZActorEarnDetailListBean> data;
}
