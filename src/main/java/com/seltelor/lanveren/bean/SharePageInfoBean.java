package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * The invitation page: the user's code, how many joined through it, what it earned, and the
 * register link to share.
 */
public class SharePageInfoBean extends BaseModel {

    public String userCode;
    public int invitationCount;
    public String invitationGold;
    public String percentage;
    public String shareRegisterUrl;
}
