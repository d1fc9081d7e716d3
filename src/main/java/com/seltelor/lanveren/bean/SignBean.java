/*
 * Public-field data holder extending BaseModel for one entry, with index and flag values, labels,
 * a time value and reward types.
 */
package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

public class SignBean extends BaseModel {
    public boolean down;
    public boolean nowIndex;
    public int index;
    public String lable;
    public long time;
    public String vipLable;
    public int vipRewardType;
    public int rewardType;
}
