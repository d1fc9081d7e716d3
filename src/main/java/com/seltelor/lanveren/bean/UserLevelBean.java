/*
 * Groups one UserInfoLevelBean with lists of ConfigListBean and LevelListBean entries, extending
 * BaseModel.
 */
package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

import java.util.List;

public class UserLevelBean extends BaseModel {

    public UserInfoLevelBean userInfo;
    public List<ConfigListBean> configList;
    public List<LevelListBean> levelList;

}
