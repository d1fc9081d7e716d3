package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A comment on a post; comType 1 marks the user's own comment, which can be deleted.
 */
public class SZActiveCommentBean extends BaseModel {

    public int comId;
    public String t_handImg;
    public String t_nickName;
    public int t_sex;
    public String t_comment;
    public long t_create_time;
    public int comType;
}
