/*
 * Extends BaseModel with a single public token string.
 */
package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

public class TokenBean extends BaseModel {

    public String token;
}
