package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A VIP plan; isSelected marks the one chosen in the list.
 */
public class SZVipBean extends BaseModel {

    public int t_id;
    public int t_duration;
    public String t_setmeal_name;
    public String t_money;
    public String t_cost_price;
    public boolean isSelected;
    public String discountMoney;
}
