package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * An invitation to join a guild: its id (0 none), who sent it and the guild.
 */
public class SZCompanyInviteBean extends BaseModel {

    public int t_id;
    public String t_admin_name;
    public String t_guild_name;
}
