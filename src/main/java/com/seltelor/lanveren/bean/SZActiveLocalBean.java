package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A picture picked for a new post: its local path and the gold asked to see it.
 */
public class SZActiveLocalBean extends BaseModel {

    public String localPath;
    public int gold;
}
