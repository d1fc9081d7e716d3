/*
 * Plain data holder for the user centre reply, with public fields read and written directly and no
 * methods of its own.
 */
package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * The user centre: profile, VIP (0 is VIP), balance, counts, switches (1 on) and review state.
 */
public class SZUserCenterBean extends BaseModel {

    public int t_idcard;
    public String nickName;
    public String handImg;
    public int t_sex;
    public int t_age;
    public String t_autograph;
    public int t_role;
    public int onLine;
    public int t_virtual_flag;
    public int videoGold;
    public int voiceGold;
    public int t_is_vip;
    public String endTime;
    public int t_level_id;
    public String t_user_level;
    public String t_user_level_icon;
    /**
     * amount is the only fractional field, so a balance with decimals is kept as is, while the
     * browse, follower and friend totals below are held as text and followCount as an int.
     */
    public float amount;
    public String browerCount;
    public String coverFollowTotal;
    public String friendTotal;
    public int followCount;
    public int t_review_status;
    public int t_is_not_disturb;
    public int is_disturb;
    public int t_voice_switch;
    public int t_text_switch;
}
