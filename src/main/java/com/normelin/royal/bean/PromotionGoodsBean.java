/*
 * Holds one goods entry of a promotion, filled from a JSON object or through setters. Each key is
 * read only when it is present and not JSON null, so a missing key leaves the strings null and the
 * counts 0.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionGoodsBean implements Serializable {

	private static final long serialVersionUID = 3820895205140260867L;
	private String goodsid;
	private String goodsname;
	private String goods_img;
	private String goods_thumb;
	private int numbers;
	private int buynum;

	public PromotionGoodsBean() {

	}

	public PromotionGoodsBean(JSONObject jo) throws JSONException {
		if (!jo.isNull("goodsid")) {
			this.goodsid = jo.getString("goodsid");
		}
		if (!jo.isNull("goodsname")) {
			this.goodsname = jo.getString("goodsname");
		}
		if (!jo.isNull("goods_img")) {
			this.goods_img = jo.getString("goods_img");
		}
		if (!jo.isNull("goods_thumb")) {
			this.goods_thumb = jo.getString("goods_thumb");
		}
		// The count is read as a string and passed to Integer.parseInt, which accepts only whole
		// numbers. "5" gives 5, while "5.0", "" or a value beyond int range falls to 0 in the
		// catch.
		if (!jo.isNull("numbers")) {
			try {
				this.numbers = Integer.parseInt(jo.getString("numbers"));
			} catch (Exception e) {
				this.numbers = 0;
			}
		}
		// Follows the same parse-or-zero rule as numbers, so a malformed buynum yields 0 and the
		// constructor still returns normally.
		if (!jo.isNull("buynum")) {
			try {
				this.buynum = Integer.parseInt(jo.getString("buynum"));
			} catch (Exception e) {
				this.buynum = 0;
			}
		}
	}

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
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

	public int getNumbers() {
		return numbers;
	}

	public void setNumbers(int numbers) {
		this.numbers = numbers;
	}

	public int getBuynum() {
		return buynum;
	}

	public void setBuynum(int buynum) {
		this.buynum = buynum;
	}
}
