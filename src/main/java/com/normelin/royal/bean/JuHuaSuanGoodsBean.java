package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class JuHuaSuanGoodsBean implements Serializable{

	/**
	 * Keep this value fixed so instances serialized earlier still deserialize; changing it makes
	 * reading them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -9119560280227036244L;
	//	`gid` 商品的id	返回
	private String gid;
	//	`goodsname` 商品的名称	返回
	private String goodsname;
	//	`price` 商品的价格	返回
	private double price;
	//	`sales` 商品销量	返回
	private int sales;
	//	`storeid` 店id	返回
	private String storeid;
	//	`goods_thumb` 商品的缩略图片
	private String goods_thumb;
	private String goods_img;
	/**
	 * Filled from the "vipprice" key, not from a key named memberPrice.
	 */
	private double memberPrice;
	private String unit;
	//kilometer 距离
	private String kilometer;
	

	public JuHuaSuanGoodsBean() {
		super();
	}

	/**
	 * @param json
	 * @throws JSONException 
	 */
	public JuHuaSuanGoodsBean(JSONObject json) throws JSONException {
		// A key that is absent or JSON null leaves its field at the default, null for strings and
		// 0 for numbers. String fields store whatever getString returns.
		super();
		if(!json.isNull("gid")) {
			gid = json.getString("gid");
		}
		if(!json.isNull("goodsname")) {
			goodsname = json.getString("goodsname");
		}
		if(!json.isNull("price")) {
			// A value that cannot be parsed, e.g. "abc" or "", falls back to 0, so a price of 0
			// can mean missing, bad or a real zero.
			try {
				price = Double.parseDouble(json.getString("price"));				
			} catch (Exception e) {
				price = 0;
			}
		}
		if(!json.isNull("sales")) {
			try {
				// parseInt takes only plain integers. "12.0" gives 0 here, while price turns
				// "12.0" into 12.0.
				sales = Integer.parseInt(json.getString("sales"));				
			} catch (Exception e) {
				sales = 0;
			}
		}
		if(!json.isNull("storeid")) {
			storeid = json.getString("storeid");
		}
		if(!json.isNull("goods_thumb")) {
			goods_thumb = json.getString("goods_thumb");
		}
		if(!json.isNull("goods_img")) {
			goods_img = json.getString("goods_img");
		}
		// Kept as the raw string; no number or unit check is made.
		if(!json.isNull("kilometer")) {
			kilometer = json.getString("kilometer");
		}
		if(!json.isNull("vipprice")) {
			try {
				memberPrice = Double.parseDouble(json.getString("vipprice"));				
			} catch (Exception e) {
				memberPrice = 0;
			}
		}
		if(!json.isNull("unit")) {
			unit = json.getString("unit");
		}
	}

	/**
	 * @return the gid
	 */
	public String getGid() {
		return gid;
	}

	/**
	 * @param gid the gid to set
	 */
	public void setGid(String gid) {
		this.gid = gid;
	}

	/**
	 * @return the goodsname
	 */
	public String getGoodsname() {
		return goodsname;
	}

	/**
	 * @param goodsname the goodsname to set
	 */
	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	/**
	 * @return the price
	 */
	public double getPrice() {
		return price;
	}

	/**
	 * @param price the price to set
	 */
	public void setPrice(double price) {
		this.price = price;
	}

	/**
	 * @return the sales
	 */
	public int getSales() {
		return sales;
	}

	/**
	 * @param sales the sales to set
	 */
	public void setSales(int sales) {
		this.sales = sales;
	}

	/**
	 * @return the storeid
	 */
	public String getStoreid() {
		return storeid;
	}

	/**
	 * @param storeid the storeid to set
	 */
	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	/**
	 * @return the goods_thumb
	 */
	public String getGoods_thumb() {
		return goods_thumb;
	}

	/**
	 * @param goods_thumb the goods_thumb to set
	 */
	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}

	/**
	 * @return the goods_img
	 */
	public String getGoods_img() {
		return goods_img;
	}

	/**
	 * @param goods_img the goods_img to set
	 */
	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	/**
	 * @return the memberPrice
	 */
	public double getMemberPrice() {
		return memberPrice;
	}

	/**
	 * @param memberPrice the memberPrice to set
	 */
	public void setMemberPrice(double memberPrice) {
		this.memberPrice = memberPrice;
	}

	/**
	 * @return the unit
	 */
	public String getUnit() {
		return unit;
	}

	/**
	 * @param unit the unit to set
	 */
	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * @return the kilometer
	 */
	public String getKilometer() {
		return kilometer;
	}

	/**
	 * @param kilometer the kilometer to set
	 */
	public void setKilometer(String kilometer) {
		this.kilometer = kilometer;
	}
	
	
}
