package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * One level step: its title, level number, required amount and icon.
 */
public class LevelListBean extends BaseModel {

    public String configTitle;
    public int configLevel;
    public int t_gold;
    public String configLevelIcon;
}
