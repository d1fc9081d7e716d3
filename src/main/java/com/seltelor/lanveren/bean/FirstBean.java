package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

import java.util.List;

/**
 * A first-charge offer: price in yuan and title.
 */
public class FirstBean extends BaseModel {

    public int t_id;
    public int t_money;
    public String title;
    public int t_is_def;
    public boolean isSelected;
    public List<GiveListBean> giveList;
}
