/*
 * Holds one store's part of a shopping-cart order: store info, goods, delivery options, the chosen
 * delivery, invoice settings and money figures. The JSON constructor reads only is_book. Every
 * other field is set through setters by the code that assembles the order, so amounts and counts
 * start at 0 and the chosen-delivery strings start empty.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopCardStoreBean implements Serializable {

	private static final long serialVersionUID = -120754005208571089L;

	/**
	 * 门店信息
	 */
	private StoreInfomationBean storeInfo;

	/**
	 * 商品信息
	 */
	private List<OrderGoodsBean> goodsList;

	/**
	 * 发票金额
	 */
	private double invoiceMoney = 0;

	/**
	 * 该店订单里商品总数
	 */
	private int goodsAcount = 0;

	/**
	 * 单个订单金额
	 */
	private double onecOrderMoney = 0;

	/**
	 * 是否需要发票
	 */
	private int whetherNeedInvoice = 0;

	/**
	 * This list is null until setSendWayList is called. Nothing in this class keeps it in step
	 * with the single delivery held in sendWayMoney, sendWayId and sendWayName.
	 */
	private List<SendWayBean> sendWayList;

	/**
	 * 配送方式金额
	 */
	private double sendWayMoney = 0;

	/**
	 * 配送方式的id
	 */
	private String sendWayId = "";

	/**
	 * 配送方式名称
	 */
	private String sendWayName = "";

	/**
	 * Unlike the numeric amounts above, this payment figure is kept as a string and is empty by
	 * default, so callers must parse it before doing arithmetic.
	 */
	private String payMoneyOrder = "";

	/**
	 * The message defaults to an empty string, so it can be read or shown without a null check.
	 */
	private String saleMessage = "";

	public ShopCardStoreBean() {

	}

	/**
	 * Stays null when is_book is missing or JSON null, unlike the string fields above, which
	 * default to an empty string.
	 */
	private String is_book;

	public ShopCardStoreBean(JSONObject jo) throws JSONException {

		if (!jo.isNull("is_book")) {
			this.is_book = jo.getString("is_book");
		}

	}

	public StoreInfomationBean getStoreInfo() {
		return storeInfo;
	}

	public void setStoreInfo(StoreInfomationBean storeInfo) {
		this.storeInfo = storeInfo;
	}

	public List<OrderGoodsBean> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<OrderGoodsBean> goodsList) {
		this.goodsList = goodsList;
	}

	public List<SendWayBean> getSendWayList() {
		return sendWayList;
	}

	public void setSendWayList(List<SendWayBean> sendWayList) {
		this.sendWayList = sendWayList;
	}

	public String getIs_book() {
		return is_book;
	}

	public void setIs_book(String is_book) {
		this.is_book = is_book;
	}

	public double getInvoiceMoney() {
		return invoiceMoney;
	}

	public void setInvoiceMoney(double invoiceMoney) {
		this.invoiceMoney = invoiceMoney;
	}

	public int getGoodsAcount() {
		return goodsAcount;
	}

	public void setGoodsAcount(int goodsAcount) {
		this.goodsAcount = goodsAcount;
	}

	public double getOnecOrderMoney() {
		return onecOrderMoney;
	}

	public void setOnecOrderMoney(double onecOrderMoney) {
		this.onecOrderMoney = onecOrderMoney;
	}

	public int getWhetherNeedInvoice() {
		return whetherNeedInvoice;
	}

	public void setWhetherNeedInvoice(int whetherNeedInvoice) {
		this.whetherNeedInvoice = whetherNeedInvoice;
	}

	public double getSendWayMoney() {
		return sendWayMoney;
	}

	public void setSendWayMoney(double sendWayMoney) {
		this.sendWayMoney = sendWayMoney;
	}

	public String getSendWayId() {
		return sendWayId;
	}

	public void setSendWayId(String sendWayId) {
		this.sendWayId = sendWayId;
	}

	public String getPayMoneyOrder() {
		return payMoneyOrder;
	}

	public void setPayMoneyOrder(String payMoneyOrder) {
		this.payMoneyOrder = payMoneyOrder;
	}

	public String getSaleMessage() {
		return saleMessage;
	}

	public void setSaleMessage(String saleMessage) {
		this.saleMessage = saleMessage;
	}

	public String getSendWayName() {
		return sendWayName;
	}

	public void setSendWayName(String sendWayName) {
		this.sendWayName = sendWayName;
	}

}
