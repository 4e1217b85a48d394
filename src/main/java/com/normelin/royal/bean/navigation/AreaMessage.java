/*
 * Holds location details as fifteen strings: country, province and precity codes and names, three-
 * and four-level codes and names, area code, area level, isp id and two detail strings. Every
 * setter stores its argument unchanged. Every getter returns EncryptUtil.getEncrypt applied to the
 * stored field, so each read goes through that call. NavigationBean holds an instance and returns
 * it from getAreaMessage.
 */
package com.normelin.royal.bean.navigation;

import com.normelin.royal.util.EncryptUtil;

public class AreaMessage {
	/**
	 * Fields hold values exactly as passed to the setters; only the getters apply EncryptUtil, so
	 * code in this class that reads a field directly sees the unconverted value.
	 */
	private String fourlevelname;
	private String isp_id;
	private String countrycode;
	private String countryname;
	private String precityname;
	private String threelevelcode;
	private String threelevelname;
	private String szAreaDetail;
	private String fourlevelcode;
	private String szSpDetail;
	private String areaCode;
	private String provincecode;
	private String provincename;
	private String precitycode;
	private String sAreaLevel;
	
	/**
	 * Stores the argument as is, with no null or empty check, so a null is kept and later handed
	 * to getEncrypt.
	 */
	public void setFourlevelname(String fourlevelname) {
		this.fourlevelname = fourlevelname;
	}
	public String getFourlevelname() {
		// The result is whatever EncryptUtil.getEncrypt returns for the stored value, computed
		// again on each call and not cached.
		return EncryptUtil.getEncrypt(fourlevelname);
	}
	public void setIsp_id(String isp_id) {
		this.isp_id = isp_id;
	}
	public String getIsp_id() {
		return EncryptUtil.getEncrypt(isp_id);
	}
	public void setCountrycode(String countrycode) {
		this.countrycode = countrycode;
	}
	public String getCountrycode() {
		return EncryptUtil.getEncrypt(countrycode);
	}
	public void setCountryname(String countryname) {
		this.countryname = countryname;
	}
	public String getCountryname() {
		return EncryptUtil.getEncrypt(countryname);
	}
	public void setPrecityname(String precityname) {
		this.precityname = precityname;
	}
	public String getPrecityname() {
		return EncryptUtil.getEncrypt(precityname);
	}
	public void setThreelevelcode(String threelevelcode) {
		this.threelevelcode = threelevelcode;
	}
	public String getThreelevelcode() {
		return EncryptUtil.getEncrypt(threelevelcode);
	}
	public void setThreelevelname(String threelevelname) {
		this.threelevelname = threelevelname;
	}
	public String getThreelevelname() {
		return EncryptUtil.getEncrypt(threelevelname);
	}
	public void setSzAreaDetail(String szAreaDetail) {
		this.szAreaDetail = szAreaDetail;
	}
	public String getSzAreaDetail() {
		return EncryptUtil.getEncrypt(szAreaDetail);
	}
	public void setFourlevelcode(String fourlevelcode) {
		this.fourlevelcode = fourlevelcode;
	}
	public String getFourlevelcode() {
		return EncryptUtil.getEncrypt(fourlevelcode);
	}
	public void setSzSpDetail(String szSpDetail) {
		this.szSpDetail = szSpDetail;
	}
	public String getSzSpDetail() {
		return EncryptUtil.getEncrypt(szSpDetail);
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public String getAreaCode() {
		return EncryptUtil.getEncrypt(areaCode);
	}
	public void setProvincecode(String provincecode) {
		this.provincecode = provincecode;
	}
	public String getProvincecode() {
		return EncryptUtil.getEncrypt(provincecode);
	}
	public void setProvincename(String provincename) {
		this.provincename = provincename;
	}
	public String getProvincename() {
		return EncryptUtil.getEncrypt(provincename);
	}
	public void setPrecitycode(String precitycode) {
		this.precitycode = precitycode;
	}
	public String getPrecitycode() {
		return EncryptUtil.getEncrypt(precitycode);
	}
	/**
	 * JavaBeans decapitalisation leaves SAreaLevel unchanged because its first two letters are
	 * upper case, so bean-based tools see the property SAreaLevel, not sAreaLevel.
	 */
	public void setSAreaLevel(String sAreaLevel) {
		this.sAreaLevel = sAreaLevel;
	}
	public String getSAreaLevel() {
		return EncryptUtil.getEncrypt(sAreaLevel);
	}

}
