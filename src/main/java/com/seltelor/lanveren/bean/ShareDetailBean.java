package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * One line of a share detail list.
 */
public class ShareDetailBean extends BaseModel {

    public String userInfo;
    public String goldInfo;
}
