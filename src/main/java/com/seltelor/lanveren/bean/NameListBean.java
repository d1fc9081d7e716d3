package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * One name in a post's like or gift list: the user's id and nickname.
 */
public class NameListBean extends BaseModel {

    public int t_id;
    public String t_nickName;
}
