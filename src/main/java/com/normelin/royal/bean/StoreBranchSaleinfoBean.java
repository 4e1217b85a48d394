/*
 * Holds one category's sales entry together with one goods item, read from a JSON object in the
 * same way as StoreBranchBean. Every field is a string that defaults to empty. The constructor
 * replaces a field only when its key is present and not JSON null.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品分类
 * 
 */
public class StoreBranchSaleinfoBean implements Serializable {

	private static final long serialVersionUID = 1276045192298877856L;

	/**
	 * 分类id 分类名称 分类logo图片地址 当天的分类销量 库存 商品id 商品名称 商品默认图片地址 商品默认缩略图地址
	 */
	private String gcryid = "";
	private String g_catgryname = "";
	private String symbol_pic = "";
	/**
	 * Sales and inventory are kept as strings, not parsed. A JSON number 15 becomes "15" through
	 * optString, but an absent key leaves "" rather than "0", so code that parses them must handle
	 * the empty case.
	 */
	private String sales = "";
	private String inventory = "";
	private String gid = "";
	private String goodsname = "";
	private String goods_img = "";
	private String goods_thumb = "";

	public StoreBranchSaleinfoBean() {

	}

	/**
	 * This constructor parses no value, so a malformed number cannot make a read fail. Each field
	 * either keeps its empty default or takes the string form of its JSON value.
	 */
	public StoreBranchSaleinfoBean(JSONObject jo) throws JSONException {
		if (!jo.isNull("gcryid")) {
			this.gcryid = jo.optString("gcryid");
		}

		if (!jo.isNull("g_catgryname")) {
			this.g_catgryname = jo.optString("g_catgryname");
		}

		if (!jo.isNull("symbol_pic")) {
			this.symbol_pic = jo.optString("symbol_pic");
		}

		if (!jo.isNull("sales")) {
			this.sales = jo.optString("sales");
		}

		if (!jo.isNull("inventory")) {
			this.inventory = jo.optString("inventory");
		}

		if (!jo.isNull("gid")) {
			this.gid = jo.optString("gid");
		}

		if (!jo.isNull("goodsname")) {
			this.goodsname = jo.optString("goodsname");
		}

		if (!jo.isNull("goods_img")) {
			this.goods_img = jo.optString("goods_img");
		}

		if (!jo.isNull("goods_thumb")) {
			this.goods_thumb = jo.optString("goods_thumb");
		}

	}

	public String getGcryid() {
		return gcryid;
	}

	public void setGcryid(String gcryid) {
		this.gcryid = gcryid;
	}

	public String getG_catgryname() {
		return g_catgryname;
	}

	public void setG_catgryname(String g_catgryname) {
		this.g_catgryname = g_catgryname;
	}

	public String getSymbol_pic() {
		return symbol_pic;
	}

	public void setSymbol_pic(String symbol_pic) {
		this.symbol_pic = symbol_pic;
	}

	public String getSales() {
		return sales;
	}

	public void setSales(String sales) {
		this.sales = sales;
	}

	public String getInventory() {
		return inventory;
	}

	public void setInventory(String inventory) {
		this.inventory = inventory;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public String getGoods_thumb() {
		return goods_thumb;
	}

	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}

}
