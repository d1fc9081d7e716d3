package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

import java.util.List;

/**
 * A live room: the actor, stream, follow and viewer counts, the warning text, whether it is live (isDebut 1) and the top givers (T).
 */
public class SZBigRoomInfoBean<T> extends BaseModel {

    public String t_nickName;
    public String t_handImg;
    public String liveUrl;
    public String liveId;
    public int followNumber;
    public int isFollow;
    public int viewer;
    public String warning;
    public int isDebut;
    public List<T> devoteList;
}
