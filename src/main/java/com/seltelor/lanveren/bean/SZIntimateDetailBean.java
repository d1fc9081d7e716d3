package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * One close user or gift on a profile.
 */
public class SZIntimateDetailBean extends BaseModel {

    public String t_handImg;
    public String t_gift_still_url;
}
