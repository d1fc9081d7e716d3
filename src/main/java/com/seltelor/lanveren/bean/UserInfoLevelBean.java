/*
 * Public-field holder extending BaseModel with a user's id, id card string, nickname, head image,
 * level, level icon, and current and next level values.
 */
package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

public class UserInfoLevelBean extends BaseModel {

    public int currentLevelValue;
    public String headImage;
    public int nextLevelValue;
    public String nickName;
    public int userId;
    public String userIdcard;
    public int userLevel;
    public String userLevelIcon;
}
