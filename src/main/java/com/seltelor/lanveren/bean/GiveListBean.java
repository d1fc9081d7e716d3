package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A bonus given with a first charge: icon, title and remarks.
 */
public class GiveListBean extends BaseModel {

    public String giveImage;
    public String giveTitle;
    public String giveRemarks;
}
