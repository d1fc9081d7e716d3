package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * The count of new comment messages and the user's role.
 */
public class SZNewMessageCountBean extends BaseModel {

    public int t_mesg_count;
    public int t_role;
}
