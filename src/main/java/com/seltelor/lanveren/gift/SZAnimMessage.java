package com.seltelor.lanveren.gift;

import com.seltelor.lanveren.base.BaseModel;

/**
 * One gift to play in the gift animation: who sent it, what it is and how many.
 */
public class SZAnimMessage extends BaseModel {

    public String userName;
    public String headUrl;
    public String giftImgUrl;
    public int giftNum;
    public String giftName;
    public String giftType;
}
