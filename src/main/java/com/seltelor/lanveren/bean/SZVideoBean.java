package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A video or picture of an anchor. A private one (t_is_private 1) stays locked until it is paid
 * for (is_see 1).
 */
public class SZVideoBean extends BaseModel {

    public int t_id;
    public int t_user_id;
    public String t_video_img;
    public String t_handImg;
    public int t_money;
    public int t_is_private;
    public int is_see;
    public int t_gift_count;
    public int laudtotal;
    public String t_addres_url;

    public boolean canSee() {
        return t_is_private != 1 || is_see != 0;
    }
}
