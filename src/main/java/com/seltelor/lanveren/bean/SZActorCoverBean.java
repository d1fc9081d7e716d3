package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A cover picture of an actor in a banner.
 */
public class SZActorCoverBean extends BaseModel {

    public String t_cover_img;
}
