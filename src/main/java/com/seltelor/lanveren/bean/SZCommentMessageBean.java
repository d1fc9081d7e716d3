package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A comment on one of the user's posts; dynamic_type -1 text, 0 image, 1 video, dynamic_com the text or file URL.
 */
public class SZCommentMessageBean extends BaseModel {

    public String t_handImg;
    public String t_nickName;
    public String t_comment;
    public long t_create_time;
    public int dynamic_type;
    public String dynamic_com;
    public String t_cover_img_url;
}
