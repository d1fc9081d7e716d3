package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * One cover image of a profile.
 */
public class SZCoverUrlBean extends BaseModel {

    public int t_id;
    public String t_img_url;
    public int t_first;
}
