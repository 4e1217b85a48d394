/*
 * Groups one navigation response: a code, a message, a ttl, a source ip, an AreaMessage and
 * twenty-three lists of ServerType, each list named by a numeric suffix. The four string getters
 * pass their field through EncryptUtil.getEncrypt. The list getters and the AreaMessage getter
 * return the stored references unchanged, and the nested values are converted in the ServerType
 * and AreaMessage getters instead. Setters store their arguments as given, and nothing here
 * validates the lists or links them to one another.
 */
package com.normelin.royal.bean.navigation;

import com.normelin.royal.util.EncryptUtil;

import java.util.List;

public class NavigationBean {
	/**
	 * Like ttl and iSrcIp, code and message can be read only through EncryptUtil.getEncrypt; the
	 * raw field values stay private.
	 */
	private String code;
	private String message;
	
	/**
	 * Each list stands alone: the class never reads the suffix as a number, iterates the lists or
	 * merges them, and a list stays null until its setter is called.
	 */
	private List<ServerType> serverType_6;
	private List<ServerType> serverType_102;
	private List<ServerType> serverType_103;
	private List<ServerType> serverType_104;
	private List<ServerType> serverType_105;
	private List<ServerType> serverType_106;
	private List<ServerType> serverType_108;
	private List<ServerType> serverType_200;
	private List<ServerType> serverType_201;
	private List<ServerType> serverType_109;
	private List<ServerType> serverType_1010;
	private List<ServerType> serverType_1011;
	private List<ServerType> serverType_1012;
	private List<ServerType> serverType_1013;
	private List<ServerType> serverType_1014;
	private List<ServerType> serverType_1015;
	private List<ServerType> serverType_1016;
	private List<ServerType> serverType_19;
	private List<ServerType> serverType_1017;
	private List<ServerType> serverType_1018;
	private List<ServerType> serverType_17;
	private List<ServerType> serverType_18;
	private List<ServerType> serverType_1019;
	
	/**
	 * ttl is kept as a string; nothing here parses it as a number or a time.
	 */
	private String ttl;
	private String iSrcIp;
	/**
	 * The field has the same name as its type, so inside this class the bare name AreaMessage in
	 * an expression refers to the field and obscures the type; static members of the AreaMessage
	 * class would have to be reached by their qualified name.
	 */
	private AreaMessage AreaMessage;
	
	/**
	 * Returns the stored AreaMessage itself, so changes a caller makes through it show up in this
	 * bean.
	 */
	public AreaMessage getAreaMessage() {
		return AreaMessage;
	}
	public void setAreaMessage(AreaMessage areaMessage) {
		AreaMessage = areaMessage;
	}
	/**
	 * Converts on every call through EncryptUtil.getEncrypt instead of caching, so the result
	 * follows whatever iSrcIp holds at that moment.
	 */
	public String getiSrcIp() {
		return EncryptUtil.getEncrypt(iSrcIp);
	}
	public void setiSrcIp(String iSrcIp) {
		this.iSrcIp = iSrcIp;
	}
	public String getCode() {
		return EncryptUtil.getEncrypt(code);
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMessage() {
		return EncryptUtil.getEncrypt(message);
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
	public String getTtl() {
		return EncryptUtil.getEncrypt(ttl);
	}
	public void setTtl(String ttl) {
		this.ttl = ttl;
	}
	
	/**
	 * Returns the stored list reference, not a copy, and null if the setter was never called; the
	 * ServerType entries inside still convert their ip and port in their own getters.
	 */
	public List<ServerType> getServerType_6() {
		return serverType_6;
	}
	/**
	 * Keeps the caller's list object, so later changes the caller makes to that list are visible
	 * through the getter.
	 */
	public void setServerType_6(List<ServerType> serverType_6) {
		this.serverType_6 = serverType_6;
	}
	public List<ServerType> getServerType_102() {
		return serverType_102;
	}
	public void setServerType_102(List<ServerType> serverType_102) {
		this.serverType_102 = serverType_102;
	}
	public List<ServerType> getServerType_103() {
		return serverType_103;
	}
	public void setServerType_103(List<ServerType> serverType_103) {
		this.serverType_103 = serverType_103;
	}
	public List<ServerType> getServerType_104() {
		return serverType_104;
	}
	public void setServerType_104(List<ServerType> serverType_104) {
		this.serverType_104 = serverType_104;
	}
	public List<ServerType> getServerType_105() {
		return serverType_105;
	}
	public void setServerType_105(List<ServerType> serverType_105) {
		this.serverType_105 = serverType_105;
	}
	public List<ServerType> getServerType_106() {
		return serverType_106;
	}
	public void setServerType_106(List<ServerType> serverType_106) {
		this.serverType_106 = serverType_106;
	}
	public List<ServerType> getServerType_108() {
		return serverType_108;
	}
	public void setServerType_108(List<ServerType> serverType_108) {
		this.serverType_108 = serverType_108;
	}
	public List<ServerType> getServerType_200() {
		return serverType_200;
	}
	public void setServerType_200(List<ServerType> serverType_200) {
		this.serverType_200 = serverType_200;
	}
	public List<ServerType> getServerType_201() {
		return serverType_201;
	}
	public void setServerType_201(List<ServerType> serverType_201) {
		this.serverType_201 = serverType_201;
	}
	public List<ServerType> getServerType_109() {
		return serverType_109;
	}
	public void setServerType_109(List<ServerType> serverType_109) {
		this.serverType_109 = serverType_109;
	}
	public List<ServerType> getServerType_1010() {
		return serverType_1010;
	}
	public void setServerType_1010(List<ServerType> serverType_1010) {
		this.serverType_1010 = serverType_1010;
	}
	public List<ServerType> getServerType_1011() {
		return serverType_1011;
	}
	public void setServerType_1011(List<ServerType> serverType_1011) {
		this.serverType_1011 = serverType_1011;
	}
	public List<ServerType> getServerType_1012() {
		return serverType_1012;
	}
	public void setServerType_1012(List<ServerType> serverType_1012) {
		this.serverType_1012 = serverType_1012;
	}
	public List<ServerType> getServerType_1013() {
		return serverType_1013;
	}
	public void setServerType_1013(List<ServerType> serverType_1013) {
		this.serverType_1013 = serverType_1013;
	}
	public List<ServerType> getServerType_1014() {
		return serverType_1014;
	}
	public void setServerType_1014(List<ServerType> serverType_1014) {
		this.serverType_1014 = serverType_1014;
	}
	public List<ServerType> getServerType_1015() {
		return serverType_1015;
	}
	public void setServerType_1015(List<ServerType> serverType_1015) {
		this.serverType_1015 = serverType_1015;
	}
	public List<ServerType> getServerType_1016() {
		return serverType_1016;
	}
	public void setServerType_1016(List<ServerType> serverType_1016) {
		this.serverType_1016 = serverType_1016;
	}
	public List<ServerType> getServerType_19() {
		return serverType_19;
	}
	public void setServerType_19(List<ServerType> serverType_19) {
		this.serverType_19 = serverType_19;
	}
	public List<ServerType> getServerType_1017() {
		return serverType_1017;
	}
	public void setServerType_1017(List<ServerType> serverType_1017) {
		this.serverType_1017 = serverType_1017;
	}
	public List<ServerType> getServerType_1018() {
		return serverType_1018;
	}
	public void setServerType_1018(List<ServerType> serverType_1018) {
		this.serverType_1018 = serverType_1018;
	}
	public List<ServerType> getServerType_17() {
		return serverType_17;
	}
	public void setServerType_17(List<ServerType> serverType_17) {
		this.serverType_17 = serverType_17;
	}
	public List<ServerType> getServerType_18() {
		return serverType_18;
	}
	public void setServerType_18(List<ServerType> serverType_18) {
		this.serverType_18 = serverType_18;
	}
	/**
	 * This is the last of the twenty-three list pairs, and each pair follows the same
	 * store-and-return pattern, so adding another server type needs a new field plus a matching
	 * getter and setter.
	 */
	public List<ServerType> getServerType_1019() {
		return serverType_1019;
	}
	public void setServerType_1019(List<ServerType> serverType_1019) {
		this.serverType_1019 = serverType_1019;
	}

}
