package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A comment under a post: who wrote it and the text.
 */
public class CommentListBean extends BaseModel {

    public int t_com_user_id;
    public String t_nickName;
    public String t_comment;
}
