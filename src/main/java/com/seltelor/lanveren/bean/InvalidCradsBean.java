package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A coupon card: title, validity, remark and status (1 usable, 2 used, 3 expired).
 */
public class InvalidCradsBean extends BaseModel {

    public String title;
    public String validity;
    public String remark;
    public int status;
    public int useType;
}
