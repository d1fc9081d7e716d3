package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * An actor in a home list: profile, state (0 free, 1 busy, 2 offline), cover and video price. t_is_public 0 opens the single profile page.
 */
public class SZGirlListBean extends BaseModel {

    public int t_id;
    public String t_nickName;
    public String t_handImg;
    public String t_cover_img;
    public String moving_image_url;
    public String t_user_level_icon;
    public String t_autograph;
    public String t_vocation;
    public int t_age;
    public int t_state;
    public int t_is_public;
    public double t_video_gold;
    public int voiceGold;
    public int t_virtual_flag;
    public String t_addres_url;
}
