package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A followed or following user: profile, level, whether the user follows them (isFollow 0 yes) and online state (0 online, 1 busy, 2 offline).
 */
public class FollowFriendsListBean extends BaseModel {

    public int t_id;
    public String t_nickName;
    public String t_handImg;
    public String t_user_level;
    public String t_user_level_icon;
    public int isFollow;
    public int t_onLine;
}
