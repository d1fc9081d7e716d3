package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

import java.util.List;

/**
 * A user's own profile with labels (T) and covers (E); balance is the gold left.
 */
public class SZPersonBean<T, E> extends BaseModel {

    public String t_nickName;
    public String t_handImg;
    public String t_phone;
    public int t_age;
    public int t_height;
    public double t_weight;
    public String t_constellation;
    public String t_city;
    public String t_autograph;
    public String t_addres_url;
    public String t_video_img;
    public String balance;
    public List<E> coverList;
    public String t_vocation;
    public String t_weixin;
    public String t_qq;
    public List<T> lable;
}
