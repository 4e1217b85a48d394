/*
 * Result of registering a factory by invite: a status and the new factory id.
 */
package com.alrevex.bean.invites.beans;

public class InviteRegisterFactoryBean {

	public int	status;

	/**返回的工厂ID */
	public String	factoryid;

}
