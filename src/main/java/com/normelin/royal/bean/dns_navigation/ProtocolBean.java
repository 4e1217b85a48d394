/*
 * Plain holder for byte, short and int values named ucMainProVer through uiReserve, plus a
 * pageBody string and a time int; each field has a matching getter and setter and there is no
 * other logic.
 */
package com.normelin.royal.bean.dns_navigation;

public class ProtocolBean {

	private byte ucMainProVer;
	private byte ucSubProVer;
	/**
	 * Fields use Java's signed byte, short and int types, so a value cast down from a wider type
	 * wraps: (short) 40000 is stored and read back as -25536.
	 */
	private short usMsgLen;
	private short usCmdId;
	private int uiSeq;
	private byte ucEncType;
	private short usCookieLen;
	private int uiReserve;
	/**
	 * pageBody starts as null and every numeric field starts at 0 until its setter is called.
	 */
	private String pageBody;
	private int time;

	public byte getUcMainProVer() {
		return ucMainProVer;
	}

	public void setUcMainProVer(byte ucMainProVer) {
		this.ucMainProVer = ucMainProVer;
	}

	public byte getUcSubProVer() {
		return ucSubProVer;
	}

	public void setUcSubProVer(byte ucSubProVer) {
		this.ucSubProVer = ucSubProVer;
	}

	public short getUsMsgLen() {
		return usMsgLen;
	}

	public void setUsMsgLen(short usMsgLen) {
		this.usMsgLen = usMsgLen;
	}

	public short getUsCmdId() {
		return usCmdId;
	}

	public void setUsCmdId(short usCmdId) {
		this.usCmdId = usCmdId;
	}

	public int getUiSeq() {
		return uiSeq;
	}

	public void setUiSeq(int uiSeq) {
		this.uiSeq = uiSeq;
	}

	public byte getUcEncType() {
		return ucEncType;
	}

	public void setUcEncType(byte ucEncType) {
		this.ucEncType = ucEncType;
	}

	public short getUsCookieLen() {
		return usCookieLen;
	}

	public void setUsCookieLen(short usCookieLen) {
		this.usCookieLen = usCookieLen;
	}

	public int getUiReserve() {
		return uiReserve;
	}

	public void setUiReserve(int uiReserve) {
		this.uiReserve = uiReserve;
	}

	public String getPageBody() {
		return pageBody;
	}

	public void setPageBody(String pageBody) {
		this.pageBody = pageBody;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

}
