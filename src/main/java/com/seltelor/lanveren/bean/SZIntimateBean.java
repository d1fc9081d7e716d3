package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

import java.util.List;

/**
 * A profile's closest users and the gifts it received.
 */
public class SZIntimateBean<T> extends BaseModel {

    public List<T> intimates;
    public List<T> gifts;
}
