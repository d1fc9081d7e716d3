package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * The room of a video call just placed.
 */
public class SZVideoSignBean extends BaseModel {

    public int roomId;
}
