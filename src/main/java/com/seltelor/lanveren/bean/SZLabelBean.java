package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A label on a profile.
 */
public class SZLabelBean extends BaseModel {

    public String t_label_name;
}
