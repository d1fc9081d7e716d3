package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

import java.util.List;

/**
 * An intimacy level page: the intimacy between the two users and the level tables.
 */
public class IntimacyLevelInfoBean extends BaseModel {

    public IntimacyInfoBean intimacyInfo;
    public List<ConfigListBean> configList;
    public List<LevelListBean> levelList;
}
