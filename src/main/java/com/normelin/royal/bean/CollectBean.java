/*
 * Holds one goods item from the favourites list, built from server JSON. Several server keys land
 * in differently named fields: goods_thumb goes to photoUri, gdiscount goes to memberPrice, price
 * goes to originalPrice, and goodsname goes to goodsName. Both prices are kept as raw text, not
 * numbers. The selection flag never comes from JSON. It starts false and changes only through its
 * setter.
 */
package com.normelin.royal.bean;

import org.json.JSONException;
import org.json.JSONObject;

public  class CollectBean 
{
	private boolean wheatherIsChect = false;		//是否选中
	private String goodsid;
	private String goods_attr;
	
	private String goodsName;
	private String colectid;
	private String photoUri;
	private String memberPrice;
	private String originalPrice;
	public CollectBean() {}
	/**
	 * Each key is copied only when it is present and not JSON null. Any other key leaves its field
	 * null, so callers must allow for null text.
	 */
	public CollectBean(JSONObject jsons) throws JSONException
	{
		if (!jsons.isNull("goodsid")) {this.goodsid = jsons.getString("goodsid");}
		if (!jsons.isNull("colectid")) {this.colectid = jsons.getString("colectid");}
		if (!jsons.isNull("goods_thumb")) {this.photoUri = jsons.getString("goods_thumb");}
		if (!jsons.isNull("gdiscount")) {this.memberPrice = jsons.getString("gdiscount");}
		if (!jsons.isNull("price")) {this.originalPrice = jsons.getString("price");}
		if (!jsons.isNull("goods_attr")) {this.goods_attr = jsons.getString("goods_attr");}
		if (!jsons.isNull("goodsname")) {this.goodsName = jsons.getString("goodsname");}
	}
	public String getGoods_attr() {
		return goods_attr;
	}
	public void setGoods_attr(String goodsAttr) {
		goods_attr = goodsAttr;
	}
	public String getGoodsid() {
		return goodsid;
	}
	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getColectid() {
		return colectid;
	}
	public void setColectid(String colectid) {
		this.colectid = colectid;
	}
	public String getPhotoUri() {
		return photoUri;
	}
	public void setPhotoUri(String photoUri) {
		this.photoUri = photoUri;
	}
	public String getMemberPrice() {
		return memberPrice;
	}
	public void setMemberPrice(String memberPrice) {
		this.memberPrice = memberPrice;
	}
	public String getOriginalPrice() {
		return originalPrice;
	}
	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}
	public boolean isWheatherIsChect() {
		return wheatherIsChect;
	}
	public void setWheatherIsChect(boolean wheatherIsChect) {
		this.wheatherIsChect = wheatherIsChect;
	}
	
}
