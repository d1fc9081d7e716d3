package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A live big room in the list: its actor, cover, viewers and whether it is on air (t_is_debut 0 not on air).
 */
public class SZBigRoomListBean extends BaseModel {

    public int t_user_id;
    public int t_room_id;
    public int t_chat_room_id;
    public String t_nickName;
    public String t_handImg;
    public String t_cover_img;
    public int viewerCount;
    public int t_is_debut;
}
