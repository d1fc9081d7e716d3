package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * One unread system message.
 */
public class SZUnReadMessageBean extends BaseModel {
}
