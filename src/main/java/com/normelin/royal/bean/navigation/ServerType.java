/*
 * Holds one server's ip and port as strings; the setters store raw input and both getters return
 * it through EncryptUtil.getEncrypt.
 */
package com.normelin.royal.bean.navigation;

import com.normelin.royal.util.EncryptUtil;

public class ServerType {
	private String serverIp;
	private String serverPort;
	public String getServerIp() {
		return EncryptUtil.getEncrypt(serverIp);
	}
	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}
	public String getServerPort() {
		return EncryptUtil.getEncrypt(serverPort);
	}
	public void setServerPort(String serverPort) {
		this.serverPort = serverPort;
	}
	

}
