package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * An anchor application: review state (0 in review, 2 rejected with t_reject), covers split by commas, ID pictures and profile.
 */
public class SZNewVerifyBean extends BaseModel {

    public int t_examine_state;
    public String t_reject;
    public String t_cover_img;
    public String t_idcard_back;
    public String t_idcard_front;
    public String t_idcard_hold;
    public String t_nickName;
    public String t_phone;
    public String t_weight;
    public String t_height;
    public String t_birthday;
    public String t_autograph;
    public String t_weixin;
}
