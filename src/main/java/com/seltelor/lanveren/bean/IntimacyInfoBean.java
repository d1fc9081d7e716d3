package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * Intimacy between two users: both profiles, the level and the values of this level and the next.
 */
public class IntimacyInfoBean extends BaseModel {

    public String fromNickName;
    public String fromHeadImage;
    public int fromIdcard;
    public String toNickName;
    public String toHeadImage;
    public int toIdcard;
    public int intimacyLevel;
    public String intimacyLevelIcon;
    public int currentLevelValue;
    public int nextLevelValue;
}
