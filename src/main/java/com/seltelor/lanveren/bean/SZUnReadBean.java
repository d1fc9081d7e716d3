package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * The unread system messages (T).
 */
public class SZUnReadBean<T> extends BaseModel {
}
