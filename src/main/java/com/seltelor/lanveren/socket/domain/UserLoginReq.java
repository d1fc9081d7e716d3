/*
 * Login request data carrying user id, sex, role and VIP flag, with plain getters and setters and
 * no checks. The rest of its state comes from Mid.
 */
package com.seltelor.lanveren.socket.domain;

public class UserLoginReq extends Mid {

	/**
	 * Fixing serialVersionUID at 1 keeps the serialized form compatible across builds while the
	 * fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private int t_is_vip;
	private int t_sex;
	private int userId;
	private int t_role;

	public int getT_is_vip() {
		return t_is_vip;
	}

	public int getT_role() {
		return t_role;
	}

	public int getT_sex() {
		return t_sex;
	}

	public int getUserId() {
		return userId;
	}

	public void setT_is_vip(int t_is_vip) {
		this.t_is_vip = t_is_vip;
	}

	public void setT_role(int t_role) {
		this.t_role = t_role;
	}

	public void setT_sex(int t_sex) {
		this.t_sex = t_sex;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

}
