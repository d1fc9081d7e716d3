package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A picture or video (t_file_type 1) in a post. One with a gold price stays locked until it is bought (isConsume 1).
 */
public class SZActiveFileBean extends BaseModel {

    public int t_id;
    public int t_file_type;
    public String t_file_url;
    public String t_cover_img_url;
    public String t_video_time;
    public int t_gold;
    public int isConsume;
}
