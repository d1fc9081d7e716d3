package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * An actor's video page: the video, its likes and views, the actor's state (0 free, 1 busy, 2 offline) and prices, and the live room (E).
 */
public class SZActorPlayBean<T, E> extends BaseModel {

    public String t_title;
    public String t_addres_url;
    public String t_nickName;
    public String t_handImg;
    public int t_onLine;
    public int t_virtual_flag;
    public int t_see_count;
    public int laudtotal;
    public int isLaud;
    public int isFollow;
    public int videoGold;
    public int voiceGold;
    public E bigRoomData;
}
