/*
 * Serializable record for one shipping option: the shipping, default_use, ship_name and smid
 * strings, each reached only through its getter and setter.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

public class ExpressCompanyBean implements Serializable{
	/**
	 * Fixed stream identifier, so serialized instances stay readable while these fields are
	 * unchanged.
	 */
	private static final long serialVersionUID = -7060210544600464481L;
	private String shipping;
	private String default_use;
	private String ship_name;
	private String smid;
	public void setSmid(String smid) {
		this.smid = smid;
	}
	public String getSmid() {
		return smid;
	}
	public void setShipping(String shipping) {
		this.shipping = shipping;
	}
	public String getDefault_use() {
		return default_use;
	}
	public void setDefault_use(String default_use) {
		this.default_use = default_use;
	}
	public String getShipping() {
		return shipping;
	}
	public void setShip_name(String ship_name) {
		this.ship_name = ship_name;
	}
	public String getShip_name() {
		return ship_name;
	}
	
}
