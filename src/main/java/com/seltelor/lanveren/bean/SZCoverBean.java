package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * The cover picture of the user's live room.
 */
public class SZCoverBean extends BaseModel {

    public String t_cover_img;
}
