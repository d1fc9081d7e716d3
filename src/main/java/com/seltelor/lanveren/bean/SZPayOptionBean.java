package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A payment channel; isSelected marks the one chosen in the list.
 */
public class SZPayOptionBean extends BaseModel {

    public String payIcon;
    public String payName;
    public boolean isSelected;
    public int t_id;
    public int payType;
    public int isWeb;
    public int isdefault;
    public String h5Url;
}
