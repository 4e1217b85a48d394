/*
 * Plain holder of five public text fields, set and read directly.
 */
package com.normelin.royal.bean;

public class WoLianCustomerBean {
	public String name;
	public String phone;
	public String ulid;
	public String storeid;
	public String userid;

}
