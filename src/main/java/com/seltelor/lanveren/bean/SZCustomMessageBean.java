package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A gift or gold tip sent as a custom IM message: type "1" a gift, "0" gold.
 */
public class SZCustomMessageBean extends BaseModel {

    public String type;
    public int gift_id;
    public String gift_name;
    public String gift_still_url;
    public String gift_gif_url;
    public int gold_number;
    public String nickName;
    public String headUrl;
}
