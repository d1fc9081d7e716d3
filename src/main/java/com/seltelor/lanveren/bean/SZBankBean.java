package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A bank the user can pick for withdrawals.
 */
public class SZBankBean extends BaseModel {

    public String bankName;
}
