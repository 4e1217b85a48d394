/*
 * Turns one order-detail JSON object into a serializable record that callers then read through
 * getters. The JSON constructor copies each key that is present and not JSON null. Text keys are
 * stored as given. Numeric keys are read as text and parsed, and any failure stores 0. A key that
 * is missing or null leaves its field at the declared default: null, 0, or "" for consignee and
 * postCode. goodsList and storeBean are never read from JSON and stay null until their setters are
 * called. Every other member is a plain getter/setter pair.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailBean implements Serializable{
	
	/**
	 * Fixed serial version: changing it makes instances serialized under the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -6947914410921533620L;
	private String username;
	private String userphooturl;
	private String storeUserId;
	private String userId;
	private String storeId;
	private String deliverId;
	private String orderId;
	private String storeAddress;
	private String storePhone;
	private String catchTime;
	private double orderTotal;
	private int invoice;
	private double invoiceFare;
	private String osid;
	private String sendWay;
	/**
	 * Filled from the JSON key "fare", not "sendFare".
	 */
	private double sendFare;
	private String remark;
	private String sendTime;
	/**
	 * Filled from the JSON key "gettime".
	 */
	private String collectTime;
	private String storeName;
	private String shortName;
	private String storeLogo;
	private String khTypeId;
	/**
	 * Starts as "" rather than null, so getConsignee and getPostCode return an empty string when
	 * the JSON lacks these keys. The other String fields return null in that case.
	 */
	private String consignee="";
	private String postCode="";
	private String tel;
	private String address;
	private int isOn;
	private int countNums;
	private String shipNo;
	/**
	 * The JSON constructor never fills this; it stays null until setGoodsList is called, so
	 * readers must handle null.
	 */
	private List<OrderGoodsBean> goodsList;
	
	/**
	 * Also never filled from JSON; it is null until setStoreBean.
	 */
	private StoreInfomationBean storeBean;
	
	private double original_total; //原价总计
	private double member_total; //总节省
	
	/**
	 * Leaves every field at its default, so the object is built entirely through setters.
	 */
	public OrderDetailBean(){
		
	}
	/**
	 * Every read is guarded by isNull, which is true for both a missing key and an explicit JSON
	 * null. This lets a partial response build an object with defaults instead of throwing.
	 */
	public OrderDetailBean(JSONObject jobj) throws JSONException{
		if (!jobj.isNull("userid")) {
			this.userId =jobj.getString("userid");
		}
		if (!jobj.isNull("storeid")) {
			this.storeId =jobj.getString("storeid");
		}
		if (!jobj.isNull("deliverid")) {
			this.deliverId =jobj.getString("deliverid");
		}
		if (!jobj.isNull("orderid")) {
			this.orderId =jobj.getString("orderid");
		}
		if (!jobj.isNull("store_address")) {
			this.storeAddress =jobj.getString("store_address");
		}
		if (!jobj.isNull("store_phone")) {
			this.storePhone =jobj.getString("store_phone");
		}
		if (!jobj.isNull("catchtime")) {
			this.catchTime =jobj.getString("catchtime");
		}
		
		if (!jobj.isNull("orderTotal")) {
			// The shared numeric pattern: read the value as text, then parse it. Any exception,
			// from the read or from the parse, stores 0. For example "12.50" gives 12.5 and "abc"
			// gives 0.
			try {
				this.orderTotal = Double.parseDouble(jobj.getString("orderTotal"));
			} catch (Exception e) {
				this.orderTotal = 0;
			}
		}
		if (!jobj.isNull("invoice")) {
			try {
				// Uses Integer.parseInt, so a decimal string such as "1.0" fails and invoice
				// becomes 0.
				this.invoice = Integer.parseInt(jobj.getString("invoice"));
			} catch (Exception e) {
				this.invoice = 0;
			}
		}
		if (!jobj.isNull("invoice_fare")) {
			try {
				this.invoiceFare = Double.parseDouble(jobj.getString("invoice_fare"));
			} catch (Exception e) {
				this.invoiceFare = 0;
			}
		}
		if (!jobj.isNull("osid")) {
			this.osid =jobj.getString("osid");
		}
		if (!jobj.isNull("sendway")) {
			this.sendWay =jobj.getString("sendway");
		}
		if (!jobj.isNull("fare")) {
			// Reads the "fare" key into sendFare with the same fallback to 0.
			try {
				this.sendFare = Double.parseDouble(jobj.getString("fare"));
			} catch (Exception e) {
				this.sendFare = 0;
			}
		}
		if (!jobj.isNull("remark")) {
			this.remark =jobj.getString("remark");
		}
		if (!jobj.isNull("sendtime")) {
			this.sendTime =jobj.getString("sendtime");
		}
		if (!jobj.isNull("gettime")) {
			this.collectTime =jobj.getString("gettime");
		}
		if (!jobj.isNull("storename")) {
			this.storeName =jobj.getString("storename");
		}
		if (!jobj.isNull("shortname")) {
			this.shortName =jobj.getString("shortname");
		}
		if (!jobj.isNull("logo")) {
			this.storeLogo =jobj.getString("logo");
		}
		if (!jobj.isNull("khtypeid")) {
			this.khTypeId =jobj.getString("khtypeid");
		}
		if (!jobj.isNull("consignee")) {
			this.consignee =jobj.getString("consignee");
		}
		if (!jobj.isNull("postcode")) {
			this.postCode =jobj.getString("postcode");
		}
		if (!jobj.isNull("tel")) {
			this.tel =jobj.getString("tel");
		}
		if (!jobj.isNull("addr")) {
			// The JSON key here is "addr".
			this.address =jobj.getString("addr");
		}
		if (!jobj.isNull("is_on")) {
			try {
				// Integer parse as for invoice: "1" gives 1, while "true" or "1.0" give 0.
				this.isOn = Integer.parseInt(jobj.getString("is_on"));
			} catch (Exception e) {
				this.isOn = 0;
			}
		}
		if (!jobj.isNull("count_nums")) {
			try {
				// The count is stored as an int; a non-integer string falls back to 0.
				this.countNums =Integer.parseInt(jobj.getString("count_nums"));
			} catch (Exception e) {
				this.countNums =0;
			}
		}
		if(!jobj.isNull("original_total")){
			try {
				// Reads the total before savings that pairs with member_total below, each falling
				// back to 0 on bad input.
				this.original_total =Double.parseDouble(jobj.getString("original_total"));
			} catch (Exception e) {
				this.original_total =0;
			}
		}
		if(!jobj.isNull("member_total")){
			try {
				this.member_total =Double.parseDouble(jobj.getString("member_total"));
			} catch (Exception e) {
				this.member_total =0;
			}
		}
	
		// The keys "name" and "photo" fill username and userphooturl.
		if (!jobj.isNull("name")) {
			this.username = jobj.getString("name");
		}
		if (!jobj.isNull("photo")) {
			this.userphooturl = jobj.getString("photo");
		}
		if (!jobj.isNull("shipNo")) {
			this.shipNo =jobj.getString("shipNo");
		}
		// The key "suserid" fills storeUserId, which is kept separate from userId ("userid").
		if (!jobj.isNull("suserid")) {
			this.storeUserId =jobj.getString("suserid");
		}
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUserphooturl() {
		return userphooturl;
	}
	public void setUserphooturl(String userphooturl) {
		this.userphooturl = userphooturl;
	}
	public String getStoreUserId() {
		return storeUserId;
	}
	public void setStoreUserId(String storeUserId) {
		this.storeUserId = storeUserId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getStoreId() {
		return storeId;
	}
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
	public String getDeliverId() {
		return deliverId;
	}
	public void setDeliverId(String deliverId) {
		this.deliverId = deliverId;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getStoreAddress() {
		return storeAddress;
	}
	public void setStoreAddress(String storeAddress) {
		this.storeAddress = storeAddress;
	}
	public String getStorePhone() {
		return storePhone;
	}
	public void setStorePhone(String storePhone) {
		this.storePhone = storePhone;
	}
	public String getCatchTime() {
		return catchTime;
	}
	public void setCatchTime(String catchTime) {
		this.catchTime = catchTime;
	}
	public String getShipNo() {
		return shipNo;
	}
	public void setShipNo(String shipNo) {
		this.shipNo = shipNo;
	}
	public double getOrderTotal() {
		return orderTotal;
	}
	public void setOrderTotal(double orderTotal) {
		this.orderTotal = orderTotal;
	}
	public int getInvoice() {
		return invoice;
	}
	public void setInvoice(int invoice) {
		this.invoice = invoice;
	}
	public double getInvoiceFare() {
		return invoiceFare;
	}
	public void setInvoiceFare(double invoiceFare) {
		this.invoiceFare = invoiceFare;
	}
	public String getOsid() {
		return osid;
	}
	public void setOsid(String osid) {
		this.osid = osid;
	}
	public String getSendWay() {
		return sendWay;
	}
	public void setSendWay(String sendWay) {
		this.sendWay = sendWay;
	}
	public double getSendFare() {
		return sendFare;
	}
	public void setSendFare(double sendFare) {
		this.sendFare = sendFare;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getSendTime() {
		return sendTime;
	}
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
	public String getCollectTime() {
		return collectTime;
	}
	public void setCollectTime(String collectTime) {
		this.collectTime = collectTime;
	}
	public String getStoreName() {
		return storeName;
	}
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	public String getShortName() {
		return shortName;
	}
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	public String getStoreLogo() {
		return storeLogo;
	}
	public void setStoreLogo(String storeLogo) {
		this.storeLogo = storeLogo;
	}
	public String getKhTypeId() {
		return khTypeId;
	}
	public void setKhTypeId(String khTypeId) {
		this.khTypeId = khTypeId;
	}
	public String getConsignee() {
		return consignee;
	}
	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}
	public String getPostCode() {
		return postCode;
	}
	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public int getIsOn() {
		return isOn;
	}
	public void setIsOn(int isOn) {
		this.isOn = isOn;
	}
	/**
	 * Returns null unless setGoodsList was called, because the JSON constructor does not build
	 * this list.
	 */
	public List<OrderGoodsBean> getGoodsList() {
		return goodsList;
	}
	public void setGoodsList(List<OrderGoodsBean> goodsList) {
		this.goodsList = goodsList;
	}
	public int getCountNums() {
		return countNums;
	}
	public void setCountNums(int countNums) {
		this.countNums = countNums;
	}
	/**
	 * Returns null unless setStoreBean was called.
	 */
	public StoreInfomationBean getStoreBean() {
		return storeBean;
	}
	public void setStoreBean(StoreInfomationBean storeBean) {
		this.storeBean = storeBean;
	}
	public double getOriginal_total() {
		return original_total;
	}
	public void setOriginal_total(double original_total) {
		this.original_total = original_total;
	}
	public double getMember_total() {
		return member_total;
	}
	public void setMember_total(double member_total) {
		this.member_total = member_total;
	}
}
