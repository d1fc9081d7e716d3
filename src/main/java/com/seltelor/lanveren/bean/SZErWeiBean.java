package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * The share link of a profile.
 */
public class SZErWeiBean extends BaseModel {

    public String shareUrl;
}
