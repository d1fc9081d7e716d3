package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * One banner: its picture and the page it opens.
 */
public class SZBannerBean extends BaseModel {

    public String t_img_url;
    public String t_link_url;
}
