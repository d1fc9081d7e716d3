package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

import java.util.List;

/**
 * What a text chat shows about the partner: follow state (0 followed), online state, quick replies, intimacy icons and the partner's WeChat and QQ with their prices and whether they were bought (1).
 */
public class ImContentInfoBean extends BaseModel {

    public int follow;
    public int online;
    public List<String> chatupList;
    public String intimacyLevelIcon;
    public String intimacyLevelPicture;
    public String anchorWeixin;
    public String anchorQQ;
    public int isWeixin;
    public int isQQ;
    public int weixinGold;
    public int qqGold;
}
