package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A user suggested for a first chat: avatar and nickname.
 */
public class SZIMListBean extends BaseModel {

    public String t_handImg;
    public String t_nickName;
}
