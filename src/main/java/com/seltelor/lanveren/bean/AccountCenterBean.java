package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * Account security: whether phone, WeChat and password are bound (1), the phone and the WeChat name.
 */
public class AccountCenterBean extends BaseModel {

    public int bindPhone;
    public int bindWechat;
    public int bindPassword;
    public String phone;
    public String wechatNickName;
}
