/*
 * Turns one JSON object into flat int and String fields plus three lists of GAccessServerAddrBean
 * entries. The JSON constructor reads each key only when it is present and not JSON null, so a
 * missing key and a default look the same afterwards: ints stay 0, Strings and lists stay null.
 * Each array element goes to the GAccessServerAddrBean JSON constructor, so nested entries follow
 * the same parsing rules and exceptions as top-level fields. The no-arg constructor plus setters
 * builds an instance by hand instead.
 */
package com.normelin.royal.bean.dns_navigation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GDhInfoBean {
	private int errorCode;
	private int iSrcIp;
	private int areaCode;
	private int isp_id;
	private int sAreaLevel;
	private String szAreaDetail;
	private String szSpDetail;
	private int countrycode;
	private String countryname;
	private int provincecode;
	private String provincename;
	private int precitycode;
	private String precityname;
	private int threelevelcode;
	private String threelevelname;
	private int fourlevelcode;
	private String fourlevelname;
	/**
	 * tx1 is not read by the JSON constructor; it changes only through setTx1.
	 */
	private int tx1;
	/**
	 * Each of the three lists is null, not empty, when its key is missing or JSON null; an empty
	 * JSON array gives an empty list.
	 */
	private List<GAccessServerAddrBean> szMainList;
	private List<GAccessServerAddrBean> szDataReportList;
	private List<GAccessServerAddrBean> szCgiList;

	public GDhInfoBean() {
		super();
	}

	/**
	 * A JSONException from a wrong-typed value or a non-object array element stops construction
	 * and propagates, so the caller never receives a partly filled bean.
	 */
	public GDhInfoBean(JSONObject object) throws JSONException {
		super();
		// errorCode is read like any other int and is not checked here, so a non-zero value still
		// lets every other field be filled.
		if (!object.isNull("errorCode")) {
			errorCode = object.getInt("errorCode");
		}
		// getJSONArray throws JSONException if szMain is present but is not an array.
		if (!object.isNull("szMain")) {
			JSONArray szMainJson = object.getJSONArray("szMain");
			// Entries are appended in array order, so index i in szMainList matches index i in the
			// JSON array.
			szMainList = new ArrayList<GAccessServerAddrBean>();
			int length = szMainJson.length();
			// Length is read once before the loop; a 3-element array gives i = 0, 1, 2 and three
			// beans.
			for (int i = 0; i < length; i++) {
				// getJSONObject(i) throws JSONException if the element is not an object, for
				// example a bare number.
				GAccessServerAddrBean bean = new GAccessServerAddrBean(szMainJson.getJSONObject(i));
				szMainList.add(bean);
			}
		}

		// Same pattern as szMain, applied to the szDataReport key.
		if (!object.isNull("szDataReport")) {
			JSONArray szDataReportJson = object.getJSONArray("szDataReport");
			szDataReportList = new ArrayList<GAccessServerAddrBean>();
			int length = szDataReportJson.length();
			for (int i = 0; i < length; i++) {
				GAccessServerAddrBean bean = new GAccessServerAddrBean(szDataReportJson.getJSONObject(i));
				szDataReportList.add(bean);
			}
		}
		
		// Same pattern again, applied to the szCgi key.
		if (!object.isNull("szCgi")) {
			JSONArray szCgiJson = object.getJSONArray("szCgi");
			szCgiList = new ArrayList<GAccessServerAddrBean>();
			int length = szCgiJson.length();
			for (int i = 0; i < length; i++) {
				GAccessServerAddrBean bean = new GAccessServerAddrBean(szCgiJson.getJSONObject(i));
				szCgiList.add(bean);
			}
		}

		// The scalar fields follow; their order has no effect because each key is read
		// independently.
		if (!object.isNull("iSrcIp")) {
			iSrcIp = object.getInt("iSrcIp");
		}

		if (!object.isNull("isp_id")) {
			isp_id = object.getInt("isp_id");
		}
		if (!object.isNull("areaCode")) {
			areaCode = object.getInt("areaCode");
		}

		if (!object.isNull("sAreaLevel")) {
			sAreaLevel = object.getInt("sAreaLevel");
		}
		// String fields stay null when absent; a present empty string is stored as it is.
		if (!object.isNull("szAreaDetail")) {
			szAreaDetail = object.getString("szAreaDetail");
		}
		if (!object.isNull("szSpDetail")) {
			szSpDetail = object.getString("szSpDetail");
		}
		if (!object.isNull("countrycode")) {
			countrycode = object.getInt("countrycode");
		}
		if (!object.isNull("countryname")) {
			countryname = object.getString("countryname");
		}
		if (!object.isNull("provincecode")) {
			provincecode = object.getInt("provincecode");
		}
		if (!object.isNull("provincename")) {
			provincename = object.getString("provincename");
		}
		if (!object.isNull("precitycode")) {
			precitycode = object.getInt("precitycode");
		}
		if (!object.isNull("precityname")) {
			precityname = object.getString("precityname");
		}
		if (!object.isNull("threelevelcode")) {
			threelevelcode = object.getInt("threelevelcode");
		}
		if (!object.isNull("threelevelname")) {
			threelevelname = object.getString("threelevelname");
		}
		if (!object.isNull("fourlevelcode")) {
			fourlevelcode = object.getInt("fourlevelcode");
		}
		if (!object.isNull("fourlevelname")) {
			fourlevelname = object.getString("fourlevelname");
		}
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getiSrcIp() {
		return iSrcIp;
	}

	public void setiSrcIp(int iSrcIp) {
		this.iSrcIp = iSrcIp;
	}

	public int getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(int areaCode) {
		this.areaCode = areaCode;
	}

	public int getIsp_id() {
		return isp_id;
	}

	public void setIsp_id(int isp_id) {
		this.isp_id = isp_id;
	}

	public int getsAreaLevel() {
		return sAreaLevel;
	}

	public void setsAreaLevel(int sAreaLevel) {
		this.sAreaLevel = sAreaLevel;
	}

	public String getSzAreaDetail() {
		return szAreaDetail;
	}

	public void setSzAreaDetail(String szAreaDetail) {
		this.szAreaDetail = szAreaDetail;
	}

	public String getSzSpDetail() {
		return szSpDetail;
	}

	public void setSzSpDetail(String szSpDetail) {
		this.szSpDetail = szSpDetail;
	}

	public int getCountrycode() {
		return countrycode;
	}

	public void setCountrycode(int countrycode) {
		this.countrycode = countrycode;
	}

	public String getCountryname() {
		return countryname;
	}

	public void setCountryname(String countryname) {
		this.countryname = countryname;
	}

	public int getProvincecode() {
		return provincecode;
	}

	public void setProvincecode(int provincecode) {
		this.provincecode = provincecode;
	}

	public String getProvincename() {
		return provincename;
	}

	public void setProvincename(String provincename) {
		this.provincename = provincename;
	}

	public int getPrecitycode() {
		return precitycode;
	}

	public void setPrecitycode(int precitycode) {
		this.precitycode = precitycode;
	}

	public String getPrecityname() {
		return precityname;
	}

	public void setPrecityname(String precityname) {
		this.precityname = precityname;
	}

	public int getThreelevelcode() {
		return threelevelcode;
	}

	public void setThreelevelcode(int threelevelcode) {
		this.threelevelcode = threelevelcode;
	}

	public String getThreelevelname() {
		return threelevelname;
	}

	public void setThreelevelname(String threelevelname) {
		this.threelevelname = threelevelname;
	}

	public int getFourlevelcode() {
		return fourlevelcode;
	}

	public void setFourlevelcode(int fourlevelcode) {
		this.fourlevelcode = fourlevelcode;
	}

	public String getFourlevelname() {
		return fourlevelname;
	}

	public void setFourlevelname(String fourlevelname) {
		this.fourlevelname = fourlevelname;
	}

	public int getTx1() {
		return tx1;
	}

	public void setTx1(int tx1) {
		this.tx1 = tx1;
	}

	/**
	 * The stored list itself is returned, so changes the caller makes to it show through this
	 * bean.
	 */
	public List<GAccessServerAddrBean> getSzMainList() {
		return szMainList;
	}

	/**
	 * The caller's list reference is stored as given, null included.
	 */
	public void setSzMainList(List<GAccessServerAddrBean> szMainList) {
		this.szMainList = szMainList;
	}

	public List<GAccessServerAddrBean> getSzDataReportList() {
		return szDataReportList;
	}

	public void setSzDataReportList(List<GAccessServerAddrBean> szDataReportList) {
		this.szDataReportList = szDataReportList;
	}

	public List<GAccessServerAddrBean> getSzCgiList() {
		return szCgiList;
	}

	public void setSzCgiList(List<GAccessServerAddrBean> szCgiList) {
		this.szCgiList = szCgiList;
	}
}
