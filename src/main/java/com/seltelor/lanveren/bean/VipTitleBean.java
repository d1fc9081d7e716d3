/*
 * Extends BaseModel with an int id and a VIP name string.
 */
package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

public class VipTitleBean extends BaseModel {

    public int t_id;
    public String t_vip_name;

}
