package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A gold top-up package: gold received, price in yuan and an optional tag line.
 */
public class SZChargeListBean extends BaseModel {

    public int t_id;
    public int t_gold;
    public int t_money;
    public String t_describe;
    public int t_is_def;
    public boolean isSelected;
}
