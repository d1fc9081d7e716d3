package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

import java.util.List;

/**
 * A CPS channel's page: its owner, link and code, totals and the users it brought.
 */
public class SZMyCpsBean extends BaseModel {
    public String t_nickName;
    public String t_handImg;
    public String t_contact;
    public String t_cps_url;
    public String t_idcard;
    public int userCount;
    public int totalMoney;
    public int settledMoney;
    public int unsettledMoney;
    public List<SZCpsUserBean> users;
}
