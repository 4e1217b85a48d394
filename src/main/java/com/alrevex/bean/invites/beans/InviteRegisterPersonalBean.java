/*
 * Result of a personal invite registration: a status and the new user id.
 */
package com.alrevex.bean.invites.beans;

public class InviteRegisterPersonalBean {

	public int	status;

	/** 用户id，该返回值不一定需要使用 */
    public String userid;

}
