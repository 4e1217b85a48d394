/*
 * Describes one store: names and images, rating, distance, business status, contacts, coordinates,
 * discount and invoice rate, plus a user id, follow state and branch id. The JSON constructor
 * fills the scalar fields, converting numeric text to numbers and falling back to 0 on bad input.
 * The comment, custom-people and photo lists are never read from JSON and stay null until their
 * setters are called.
 */
package com.normelin.royal.bean;

import com.alrevex.bean.CommentBean;
import com.alrevex.bean.CustomPeopleBean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopBean implements Serializable {
	private static final long serialVersionUID = 2253497699426324752L;

	/**
	 * The three lists start null, unlike the string fields, so callers must check them before
	 * iterating.
	 */
	private List<CommentBean> commentList;
	/**
	 * String fields default to the empty string, so getters return "" rather than null when the
	 * JSON omitted a key.
	 */
	private String storeid = "";
	private String storename = "";
	private String businessimg = "";
	private String logo = "";
	private String gateimg = "";
	/**
	 * Numeric fields default to 0 and stay 0 when a key is absent, so a stored 0 cannot be told
	 * apart from a missing value.
	 */
	private double hprate;
	private String kilometer = "";
	private int businessIf;
	private String manager = "";
	private String address = "";
	private String information = "";
	private String telephone = "";
	private double longitude;
	private double latitude;
	private double discount;// 折扣
	private double invoice_rate;// 发票税率

	/**
	 * 商铺对应的私聊用户Id
	 */
	private String sotreUserId = "";

	/**
	 * 商铺是否关注
	 */
	private String colstauts = "";

	/**
	 * 点评内容列表
	 */
	private List<CustomPeopleBean> customList;

	/**
	 * 商铺相册列表
	 */
	private List<PhotoBean> photoList;

	private String branchid = "";

	public ShopBean() {
		super();

	}

	/**
	 * Each key is read only when it is present and not JSON null; optString yields the value as
	 * text, so values sent as JSON numbers still reach the parse calls below as strings.
	 */
	public ShopBean(JSONObject obj) throws JSONException {

		if (!obj.isNull("storeid")) {
			this.storeid = obj.optString("storeid");
		}
		if (!obj.isNull("storename")) {
			this.storename = obj.optString("storename");
		}
		if (!obj.isNull("businessimg")) {
			this.businessimg = obj.optString("businessimg");
		}

		if (!obj.isNull("logo")) {
			this.logo = obj.optString("logo");
		}

		if (!obj.isNull("gateimg")) {
			this.gateimg = obj.optString("gateimg");
		}

		if (!obj.isNull("hprate")) {
			try {
				// Parsing goes through the text form: "4.5" gives 4.5, while "" or any non-numeric
				// text throws and leaves 0.
				this.hprate = Double.parseDouble(obj.optString("hprate"));
			} catch(Exception e) {
				this.hprate = 0;
			}

		}

		if (!obj.isNull("kilometer")) {
			this.kilometer = obj.optString("kilometer");
		}
		if (!obj.isNull("telephone")) {
			this.telephone = obj.optString("telephone");
		}
		if (!obj.isNull("businessIf")) {
			try {
				// Integer.parseInt rejects decimals and surrounding spaces, so "1.0" or " 1" falls
				// back to 0; only plain integer text such as "1" keeps its value.
				this.businessIf = Integer.parseInt(obj
						.optString("businessIf"));
			} catch(Exception e) {
			    this.businessIf = 0;
			}
			
		}

		if (!obj.isNull("manager")) {
			this.manager = obj.optString("manager");
		}
		if (!obj.isNull("address")) {
			this.address = obj.optString("address");
		}
		if (!obj.isNull("information")) {
			this.information = obj.optString("information");
		}

		if (!obj.isNull("longitude")) {
		    // Longitude and latitude fall back to 0 separately, so one bad value gives a
		    // coordinate pair with only that axis at 0.
		    try{
		        this.longitude = Double.parseDouble(obj.optString("longitude"));
	        } catch(Exception e) {
	            this.longitude = 0;
            }
		}

		if (!obj.isNull("latitude")) {
		    try{
		        this.latitude = Double.parseDouble(obj.optString("latitude"));
		    } catch(Exception  e) {
		        this.latitude = 0;
        	}
		}

		if (!obj.isNull("discount")) {
		    try{
		        // discount and invoice_rate are stored exactly as parsed, with no scaling or range
		        // check; "0.9" stays 0.9.
		        this.discount = Double.parseDouble(obj.optString("discount"));
		    } catch(Exception  e) {
		    	this.discount = 0;
        	}
		}

		if (!obj.isNull("invoice_rate")) {
		    try{
		        this.invoice_rate = Double.parseDouble((obj
                        .optString("invoice_rate")));
		    } catch(Exception e) {
		    	this.invoice_rate = 0;
        	}
		}

		// The source key is userid, not the field name, so it must be matched by that key when the
		// JSON changes.
		if (!obj.isNull("userid")) {
			this.sotreUserId = obj.optString("userid");
		}
		// colstauts is copied as raw text; no values are checked or converted here.
		if (!obj.isNull("colstauts")) {
			this.colstauts = obj.optString("colstauts");
		}

		// Each key is handled on its own, so the order of these reads does not affect the result.
		if (!obj.isNull("branchid")) {
			this.branchid = obj.optString("branchid");
		}

	}

	public String getStoreid() {
		return storeid;
	}

	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public String getBusinessimg() {
		return businessimg;
	}

	public void setBusinessimg(String businessimg) {
		this.businessimg = businessimg;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getGateimg() {
		return gateimg;
	}

	public void setGateimg(String gateimg) {
		this.gateimg = gateimg;
	}

	public double getHprate() {
		return hprate;
	}

	public void setHprate(double hprate) {
		this.hprate = hprate;
	}

	public String getKilometer() {
		return kilometer;
	}

	public void setKilometer(String kilometer) {
		this.kilometer = kilometer;
	}

	public int getBusinessIf() {
		return businessIf;
	}

	public void setBusinessIf(int businessIf) {
		this.businessIf = businessIf;
	}

	public String getManager() {
		return manager;
	}

	public void setManager(String manager) {
		this.manager = manager;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getInformation() {
		return information;
	}

	public void setInformation(String information) {
		this.information = information;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public List<CommentBean> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<CommentBean> commentList) {
		this.commentList = commentList;
	}

	public List<CustomPeopleBean> getCustomList() {
		return customList;
	}

	public void setCustomList(List<CustomPeopleBean> customList) {
		this.customList = customList;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public double getInvoice_rate() {
		return invoice_rate;
	}

	public void setInvoice_rate(double invoice_rate) {
		this.invoice_rate = invoice_rate;
	}

	public List<PhotoBean> getPhotoList() {
		return photoList;
	}

	public void setPhotoList(List<PhotoBean> photoList) {
		this.photoList = photoList;
	}

	public String getSotreUserId() {
		return sotreUserId;
	}

	public void setSotreUserId(String sotreUserId) {
		this.sotreUserId = sotreUserId;
	}

	public String getColstauts() {
		return colstauts;
	}

	public void setColstauts(String colstauts) {
		this.colstauts = colstauts;
	}

	public String getBranchid() {
		return branchid;
	}

	public void setBranchid(String branchid) {
		this.branchid = branchid;
	}

}
