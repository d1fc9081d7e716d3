package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

import java.util.List;

/**
 * An actor's profile page: profile, state (0 free, 1 busy, 2 offline), covers (T), labels (E), charge setup (F) and contact numbers with whether they were bought (1).
 */
public class SZActorInfoBean<T, E, F, G> extends BaseModel {

    public int t_id;
    public int t_idcard;
    public String t_nickName;
    public String t_handImg;
    public int t_sex;
    public int t_age;
    public int t_height;
    public double t_weight;
    public String t_city;
    public String t_constellation;
    public String t_vocation;
    public String t_autograph;
    public String t_login_time;
    public int t_role;
    public int t_onLine;
    public int t_virtual_flag;
    public String t_user_level;
    public String t_user_level_icon;
    public String t_addres_url;
    public String t_phone;
    public String t_weixin;
    public String t_qq;
    public int isPhone;
    public int isWeixin;
    public int isQQ;
    public int isFollow;
    public int totalCount;
    public int score;
    public List<T> lunbotu;
    public List<E> lable;
    public List<F> anchorSetup;
}
