/*
 * Server reply carrying a group QR code address together with a day text and a day count, all as
 * public fields.
 */
package com.normelin.royal.chat.bean;

public class GroupQrcodeBean {
	public String message;
	public String status;
	public String QrCodeUrl;//群二维码地址

	public String dayInfo;
	public int days;
}
