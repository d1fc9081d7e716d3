package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * One level step: its number, icon, title and description.
 */
public class ConfigListBean extends BaseModel {

    public int configLevel;
    public String configLevelIcon;
    public String configTitle;
    public String configContent;
}
