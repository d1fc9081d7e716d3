package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A splash advertisement; the splash screens keep one while an ad is shown.
 */
public class SZAdBean extends BaseModel {
}
