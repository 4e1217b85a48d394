/*
 * One goods entry that can be marked as selected: id, name, thumbnail, large image and price read
 * from JSON, plus a selection flag that the JSON never sets.
 */
package com.normelin.royal.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionSelectGoodsBean {
	private String gids;
	private String tpurl;
	private String name;
	// 商品大图
	private String goodsBigImg;

	private String price;
	/**
	 * Starts false and changes only through setWheatherSelect; the JSON constructor does not touch
	 * it.
	 */
	private boolean wheatherSelect=false;

	public PromotionSelectGoodsBean() {
		super();
	}

	/**
	 * JSON keys map to differently named fields: gid to gids, goodsname to name, goods_thumb to
	 * tpurl, goods_img to goodsBigImg; absent or null keys leave the field null.
	 */
	public PromotionSelectGoodsBean(JSONObject obj) throws JSONException {

		if (!obj.isNull("gid")) {
			this.gids = obj.getString("gid");
		}

		if (!obj.isNull("goodsname")) {
			this.name = obj.getString("goodsname");
		}

		if (!obj.isNull("goods_thumb")) {
			this.tpurl = obj.getString("goods_thumb");
		}

		if (!obj.isNull("price")) {
			this.price = obj.getString("price");
		}
		if (!obj.isNull("goods_img")) {
			this.goodsBigImg = obj.getString("goods_img");
		}

	}

	public String getGids() {
		return gids;
	}

	public void setGids(String gids) {
		this.gids = gids;
	}

	public String getTpurl() {
		return tpurl;
	}

	public void setTpurl(String tpurl) {
		this.tpurl = tpurl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public boolean isWheatherSelect()
	{
		return wheatherSelect;
	}

	public void setWheatherSelect(boolean wheatherSelect)
	{
		this.wheatherSelect = wheatherSelect;
	}

	public String getGoodsBigImg()
	{
		return goodsBigImg;
	}

	public void setGoodsBigImg(String goodsBigImg)
	{
		this.goodsBigImg = goodsBigImg;
	}

}
