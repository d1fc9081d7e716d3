package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * The user's anchor certification type.
 */
public class SZVerifyBean extends BaseModel {

    public int t_certification_type;
}
