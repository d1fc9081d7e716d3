package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A user's rating of an actor: who left it and the tags given, comma separated.
 */
public class SZCommentBean extends BaseModel {

    public String t_user_hand;
    public String t_user_nick;
    public String t_label_name;
}
