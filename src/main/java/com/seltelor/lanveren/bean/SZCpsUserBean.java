package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A user brought in through promotion, with the money contributed.
 */
public class SZCpsUserBean extends BaseModel {

    public String t_handImg;
    public String t_nickName;
    public String t_devote_value;
}
