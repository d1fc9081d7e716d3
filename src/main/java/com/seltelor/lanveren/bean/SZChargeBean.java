package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * An actor's prices in gold: video and voice calls per minute, and seeing the phone, WeChat or QQ number.
 */
public class SZChargeBean extends BaseModel {

    public int t_video_gold;
    public int t_voice_gold;
    public int t_phone_gold;
    public int t_weixin_gold;
    public int t_qq_gold;
}
