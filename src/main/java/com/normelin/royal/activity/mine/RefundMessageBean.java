/*
 * Holds one refund message as RefundMessageAdapter reads it.
 */
package com.normelin.royal.activity.mine;

public class RefundMessageBean {

	public String optime;
	public int roleid;
	// 系统消息 标题
	public String system;
	public String title;
	public String content;
	public String[] imgs;

}
