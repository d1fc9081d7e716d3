package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A gift record: remark, gift picture and when it was sent.
 */
public class GiftListBean extends BaseModel {

    public String remark;
    public String giftPicture;
    public long giftSendtime;
}
