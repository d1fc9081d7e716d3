package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

import java.util.List;

/**
 * A shortcut entry: pictures to pick from, title, remark and the screen it opens (linkType).
 */
public class QuickAccessBean extends BaseModel {

    public List<String> pictures;
    public String title;
    public String remark;
    public int linkType;
}
