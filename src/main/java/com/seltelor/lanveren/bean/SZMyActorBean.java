package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

import java.util.List;

/**
 * A guild's anchors with what each earned, and the guild's count and total.
 */
public class SZMyActorBean extends BaseModel {
    public int anchorCount;
    public int totalGold;
    public List<SZCompanyBean> anchors;
}
