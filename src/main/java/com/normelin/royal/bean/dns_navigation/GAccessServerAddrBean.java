/*
 * Holds one address entry, the ints iSvrIP and iPort, filled from a JSON object or through
 * setters.
 */
package com.normelin.royal.bean.dns_navigation;

import org.json.JSONException;
import org.json.JSONObject;

public class GAccessServerAddrBean {
	private int iSvrIP;
	private int iPort;

	public GAccessServerAddrBean() {
		super();
	}

	/**
	 * Keys that are absent or JSON null leave the field at 0; a value that can't be read as an int
	 * throws JSONException.
	 */
	public GAccessServerAddrBean(JSONObject object) throws JSONException {
		super();
		if (!object.isNull("iSvrIP")) {
			iSvrIP = object.getInt("iSvrIP");
		}
		if (!object.isNull("iPort")) {
			iPort = object.getInt("iPort");
		}
	}

	public int getiSvrIP() {
		return iSvrIP;
	}

	public void setiSvrIP(int iSvrIP) {
		this.iSvrIP = iSvrIP;
	}

	public int getiPort() {
		return iPort;
	}

	public void setiPort(int iPort) {
		this.iPort = iPort;
	}
}
