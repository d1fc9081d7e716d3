package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A gift kept in the user's pack and how many there are.
 */
public class SZGiftPackBean extends BaseModel {

    public int t_gift_id;
    public String t_gift_name;
    public String t_gift_still_url;
    public int totalCount;
}
