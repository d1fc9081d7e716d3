/*
 * Plain data holder extending BaseModel, with ten public fields and no methods. Other code fills
 * and reads it.
 */
package com.seltelor.lanveren.socket.domain;

import com.seltelor.lanveren.base.BaseModel;

public class ReceiveFloatingBean extends BaseModel {
    public int vip_level;
    public int mid;
    public String content;
    public int sendType;
    public String t_handImg;
    public String t_gift_still_url;
    public String t_nickName;
    public int recharge;
    public String t_cover_handImg;
    public String t_cover_nickName;
}
