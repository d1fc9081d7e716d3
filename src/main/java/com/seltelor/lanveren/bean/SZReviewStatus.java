package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * The app config the splash screens fetch: review switch, WeChat ids, service contacts and the
 * call and pay settings and the socket port they store for later screens.
 */
public class SZReviewStatus extends BaseModel {

    public boolean t_showAction;
    public String t_wxId;
    public String t_wxKey;
    public String anchorApply;
    public String videoChatType;
    public String serviceQQ;
    public String serviceWechat;
    public int t_weixin_pay_type;
    public int t_popup_status;
    public int is_voice;
    public int socketPort;
}
