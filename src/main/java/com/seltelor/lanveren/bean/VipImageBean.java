/*
 * Extends BaseModel with boxed current and total sizes that stay null when unset, plus a
 * PopDesBean list and a list of URL strings.
 */
package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

import java.util.List;

public class VipImageBean extends BaseModel {

    public Integer currentSize;
    public Integer totalSize;
    public List<PopDesBean> t_popup_desc;
    public List<String> t_select_urls;

}
