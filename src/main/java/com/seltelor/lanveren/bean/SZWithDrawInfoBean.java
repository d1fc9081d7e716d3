package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

import java.util.List;

/**
 * The withdraw page: the earned gold that can be drawn, the amounts offered and the bound
 * accounts (empty when not bound).
 */
public class SZWithDrawInfoBean extends BaseModel {
    public int totalGold;
    public List<SZChargeListBean> amounts;
    public String alipayAccount;
    public String alipayRealName;
    public String weixinNickName;
    public String weixinRealName;
}
