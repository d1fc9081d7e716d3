package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

import java.util.List;

/**
 * A post: author, text, files (T), place and time, and its likes, popularity gifts and comments.
 */
public class SZActiveBean<T> extends BaseModel {

    public int dynamicId;
    public int t_id;
    public String t_handImg;
    public String t_nickName;
    public String t_user_level_icon;
    public int t_sex;
    public int t_age;
    public int isFollow;
    public String t_content;
    public String t_address;
    public long t_create_time;
    public List<T> dynamicFiles;
    public int praiseCount;
    public int isPraise;
    public int commentCount;
    public int popularGiftCount;
    public List<NameListBean> praiseNameList;
    public List<NameListBean> giftNameList;
    public List<CommentListBean> commentList;
}
