package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * The answer to claiming red packets.
 */
public class SZReceiveRedBean extends BaseModel {
}
