/*
 * Extends BaseModel with two public int counts, available and total.
 */
package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

public class UserCardBean extends BaseModel {

    public int availableCount;
    public int totalCount;
}
