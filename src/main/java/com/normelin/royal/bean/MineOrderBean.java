package com.normelin.royal.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单JavaBean
 */
public class MineOrderBean implements Serializable {

	/**
	 * Keep this value fixed so instances serialized earlier still deserialize. Serializing also
	 * needs list and its elements to be Serializable, or NotSerializableException is thrown.
	 */
	private static final long serialVersionUID = -2629309105902013994L;

	// orderid 订单号
	private String orderId;

	// orderTotal 本单总计
	private double totalMoney;

	// catchtime 订单日期
	private String orderTime;

	// status 订单的交易状态
	private String tradeState;

	// numTotal 商品总数目
	private int goodsNumber;
	// storeid 店id
	private String storeId;
	// logo 店名称logo
	private String storeLog;
	// storename 店名称
	private String storeName;
	// list 商品列表
	private List<OrderGoodsBean> list;
	// shipNo 物流号
	private String shipNo;
	// sendway 物流编码
	private String sendway;

	public MineOrderBean() {
		super();
	}

	public MineOrderBean(JSONObject json) throws JSONException {
		// Only scalar keys are read. Absent or JSON null keys leave the field null or 0.
		if (!json.isNull("orderid")) {
			orderId = json.getString("orderid");
		}
		if (!json.isNull("orderTotal")) {

			try {
				// A total such as "99.50" parses to 99.5. An empty or non-numeric total gives 0.
				totalMoney = Double.parseDouble(json.getString("orderTotal"));
			} catch (Exception e) {
				totalMoney = 0;
			}
		}
		if (!json.isNull("storeid")) {
			storeId = json.getString("storeid");
		}

		if (!json.isNull("storename")) {
			storeName = json.getString("storename");
		}

		if (!json.isNull("logo")) {
			storeLog = json.getString("logo");
		}
		if (!json.isNull("status")) {
			// status is kept as the raw string, and its values are not checked here.
			tradeState = json.getString("status");
		}
		if (!json.isNull("catchtime")) {
			// catchtime is kept as received and is not parsed as a date.
			orderTime = json.getString("catchtime");
		}
		if (!json.isNull("numTotal")) {
			try {
				// numTotal must be a plain integer string. "3" gives 3, while "3.0" or " 3" throws
				// and leaves 0.
				goodsNumber = Integer.parseInt(json.getString("numTotal"));
			} catch (Exception e) {
				goodsNumber = 0;
			}
		}
		// shipNo and sendway stay null when their keys are absent or JSON null.
		if (!json.isNull("shipNo")) {
			shipNo = json.getString("shipNo");
		}
		if (!json.isNull("sendway")) {
			sendway = json.getString("sendway");
		}
	}

	/**
	 * @return the storeId
	 */
	public String getStoreId() {
		return storeId;
	}

	/**
	 * @param storeId
	 *            the storeId to set
	 */
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	/**
	 * @return the orderId
	 */
	public String getOrderId() {
		return orderId;
	}

	/**
	 * @param orderId
	 *            the orderId to set
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * @return the orderTime
	 */
	public String getOrderTime() {
		return orderTime;
	}

	/**
	 * @param orderTime
	 *            the orderTime to set
	 */
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	/**
	 * @return the tradeState
	 */
	public String getTradeState() {
		return tradeState;
	}

	/**
	 * @param tradeState
	 *            the tradeState to set
	 */
	public void setTradeState(String tradeState) {
		this.tradeState = tradeState;
	}

	/**
	 * @return the goodsNumber
	 */
	public int getGoodsNumber() {
		return goodsNumber;
	}

	/**
	 * @param goodsNumber
	 *            the goodsNumber to set
	 */
	public void setGoodsNumber(int goodsNumber) {
		this.goodsNumber = goodsNumber;
	}

	/**
	 * @return the totalMoney
	 */
	public double getTotalMoney() {
		return totalMoney;
	}

	/**
	 * @param totalMoney
	 *            the totalMoney to set
	 */
	public void setTotalMoney(double totalMoney) {
		this.totalMoney = totalMoney;
	}

	/**
	 * @return the storeName
	 */
	public String getStoreName() {
		return storeName;
	}

	/**
	 * @param storeName
	 *            the storeName to set
	 */
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	/**
	 * @return the storeLog
	 */
	public String getStoreLog() {
		return storeLog;
	}

	/**
	 * @param storeLog
	 *            the storeLog to set
	 */
	public void setStoreLog(String storeLog) {
		this.storeLog = storeLog;
	}

	/**
	 * @return the list
	 */
	public List<OrderGoodsBean> getList() {
		// Returns null unless setList was called, because the JSON constructor never fills list.
		return list;
	}

	/**
	 * @param list
	 *            the list to set
	 */
	public void setList(List<OrderGoodsBean> list) {
		this.list = list;
	}

	/**
	 * @return the shipNo
	 */
	public String getShipNo() {
		return shipNo;
	}

	/**
	 * @param shipNo
	 *            the shipNo to set
	 */
	public void setShipNo(String shipNo) {
		this.shipNo = shipNo;
	}

	/**
	 * @return the sendway
	 */
	public String getSendway() {
		return sendway;
	}

	/**
	 * @param sendway
	 *            the sendway to set
	 */
	public void setSendway(String sendway) {
		this.sendway = sendway;
	}

}
