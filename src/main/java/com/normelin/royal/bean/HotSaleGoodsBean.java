/*
 * Holds one goods item for the flash-sale or mall listings and can parse it from a JSON object.
 * String fields are copied only when their keys are present and non-null. The two prices are
 * parsed from their string form with a fallback of 0, so a bad price never stops construction.
 * goodsType tells mall goods (1) from flash-sale goods (2).
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢购区商品商品信息
 * 
 * 
 */
public class HotSaleGoodsBean implements Serializable {

	private static final long serialVersionUID = 6137391800768679007L;

	public HotSaleGoodsBean() {

	}

	/**
	 * Field initializers, including goodsType = 1, run before this body even though they are
	 * declared below it, so every parsed bean starts as a mall item.
	 */
	public HotSaleGoodsBean(JSONObject jo) throws JSONException {

		if (!jo.isNull("gid")) {
			this.gid = jo.getString("gid");
		}

		if (!jo.isNull("storeid")) {
			this.storeid = jo.getString("storeid");
		}

		if (!jo.isNull("goodsname")) {
			this.goodsname = jo.getString("goodsname");
		}

		if (!jo.isNull("unit")) {
			this.unit = jo.getString("unit");
		}
		// The JSON key goods_thumb is stored in gimg.
		if (!jo.isNull("goods_thumb")) {
			this.gimg = jo.getString("goods_thumb");
		}
		// Any exception while reading or parsing, such as for "abc", sets 0, while "12.50" yields
		// 12.5; a missing key leaves price at its default 0.0.
		if (!jo.isNull("price")) {

			try {
				this.price = Double.parseDouble(jo.getString("price"));
			} catch (Exception e) {
				price = 0;
			}

		}
		// Same fallback for the member price: an unreadable value becomes 0 instead of aborting
		// the constructor.
		if (!jo.isNull("member_price")) {

			try {
				this.vipprice = Double.parseDouble(jo.getString("member_price"));// 会员价
			} catch (Exception e) {
				this.vipprice = 0;
			}

		}
	}

	/**
	 * 商品单位
	 */
	private String unit;

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * 商品id
	 */
	private String gid;
	/**
	 * 商家店铺id
	 */
	private String storeid;

	/**
	 * 商品名
	 */
	private String goodsname;
	/**
	 * 价格
	 */
	private double price;
	/**
	 * 商品图标
	 */
	private String gimg;
	/**
	 * 用于区分商城商品和抢购区商品
	 */
	private int goodsType = 1;// 1 商城商品 2 抢购区商品

	private double vipprice;// 会员价

	public double getVipprice() {
		return vipprice;
	}

	public void setVipprice(double vipprice) {
		this.vipprice = vipprice;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getStoreid() {
		return storeid;
	}

	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getGimg() {
		return gimg;
	}

	public void setGimg(String gimg) {
		this.gimg = gimg;
	}

	/**
	 * The constructor never sets goodsType, so callers mark flash-sale items by setting 2.
	 */
	public int getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(int goodsType) {
		this.goodsType = goodsType;
	}

}
