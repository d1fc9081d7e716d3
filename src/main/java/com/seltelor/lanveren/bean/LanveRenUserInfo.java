package com.seltelor.lanveren.bean;

/**
 * 登录用户信息。Without a login the defaults match SharedPrefsHelper.getLoginUser: id 0, no VIP
 * (t_is_vip 1), sex and role 2, empty strings.
 */
public class LanveRenUserInfo {

    public int t_id;
    public String phone = "";
    public int t_is_vip = 1;
    public int t_sex = 2;
    public int t_role = 2;
    public String nickName = "";
    public String headUrl = "";
    public String t_token = "";
    /**
     * "1" while the app is under store review.
     */
    public String review = "";
}
