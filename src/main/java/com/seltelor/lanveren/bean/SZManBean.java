package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A user in an invite ranking with the count they brought in.
 */
public class SZManBean extends BaseModel {

    public int t_id;
    public String t_handImg;
    public String t_nickName;
    public int totalCount;
}
