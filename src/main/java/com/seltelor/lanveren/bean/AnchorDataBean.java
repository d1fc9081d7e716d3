package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * An anchor's profile data being edited.
 */
public class AnchorDataBean extends BaseModel {
}
