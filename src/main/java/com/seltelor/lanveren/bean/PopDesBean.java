package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A picture shown in a VIP description popup.
 */
public class PopDesBean extends BaseModel {

    public String logo;
    public String des;
}
