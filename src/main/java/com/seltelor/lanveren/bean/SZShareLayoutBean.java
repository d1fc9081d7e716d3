package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A share target: its label and icon resource.
 */
public class SZShareLayoutBean extends BaseModel {

    public String name;
    public int resId;
}
