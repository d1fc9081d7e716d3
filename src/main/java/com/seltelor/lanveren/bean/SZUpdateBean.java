package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * The newest app version with its notes and download link.
 */
public class SZUpdateBean extends BaseModel {

    public String t_version;
    public String t_version_depict;
    public String t_download_url;
}
