package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * The other side of a voice call.
 */
public class SZAudioUserBean extends BaseModel {

    public String t_nickName;
    public String t_handImg;
}
