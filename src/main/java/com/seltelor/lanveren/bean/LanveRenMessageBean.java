package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A text line of a call's chat; type 0 is text.
 */
public class LanveRenMessageBean extends BaseModel {

    public boolean isSelf;
    public long time;
    public int type;
    public String textContent;
}
