package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

import java.util.List;

/**
 * One page of a paged list answer.
 */
public class SZPageBean<T> extends BaseModel {

    public List<T> data;
}
