package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A help question with its answer text.
 */
public class SZHelpCenterBean extends BaseModel {

    public String t_title;
    public String t_content;
}
