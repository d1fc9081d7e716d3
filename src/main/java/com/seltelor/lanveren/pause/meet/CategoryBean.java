/*
 * Holds a category name and id as public string fields on top of BaseModel.
 */
package com.seltelor.lanveren.pause.meet;

import com.seltelor.lanveren.base.BaseModel;

public class CategoryBean extends BaseModel {
    public String t_cate_name;
    public String t_cate_id;
}
