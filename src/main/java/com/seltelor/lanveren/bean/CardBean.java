package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

import java.util.List;

/**
 * The user's cards: usable ones and expired or used ones.
 */
public class CardBean extends BaseModel {

    public List<InvalidCradsBean> availableCrads;
    public List<InvalidCradsBean> invalidCrads;
}
