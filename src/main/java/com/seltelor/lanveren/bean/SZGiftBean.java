package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A gift that can be sent: picture, name and price in gold.
 */
public class SZGiftBean extends BaseModel {

    public int t_gift_id;
    public String t_gift_name;
    public String t_gift_still_url;
    public String t_gift_gif_url;
    public int t_gift_gold;
    public boolean isSelected;
}
