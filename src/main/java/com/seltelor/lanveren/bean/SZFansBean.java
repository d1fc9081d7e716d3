package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A follower: profile, VIP flag (0 is VIP), online state (0 free, 1 busy, 2 offline) and level.
 */
public class SZFansBean extends BaseModel {

    public int t_id;
    public int t_role;
    public String t_handImg;
    public String t_nickName;
    public int t_is_vip;
    public int t_Online;
    public int goldfiles;
    public int grade;
    public int t_virtual_flag;
    public int videoGold;
    public int voiceGold;
}
