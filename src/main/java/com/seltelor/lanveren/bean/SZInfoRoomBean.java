package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * An actor's live room; t_is_debut 1 means the actor is live in it now.
 */
public class SZInfoRoomBean extends BaseModel {

    public int t_room_id;
    public int t_chat_room_id;
    public int t_is_debut;
}
