package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A gold amount offered as a tip, drawn from a local picture.
 */
public class SZGoldBean extends BaseModel {

    public int resourceId;
    public int goldNumber;
    public boolean isSelected;
}
