/*
 * Holds one browsed goods record, built from a server JSON object or through setters.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowseBean implements Serializable
{
	private static final long serialVersionUID = -9014888211993843641L;
	/**
	 * Text fields start empty, not null, and the JSON constructor overwrites only keys that are
	 * present and not JSON null.
	 */
	private String gid = "";
	private String goodsname = "";
	private double price;
	private String goods_thumb = "";
	private String operatime = "";
	public BrowseBean(){}
	public BrowseBean(JSONObject jsons) throws JSONException
	{
		if(!jsons.isNull("gid")){this.gid = jsons.getString("gid");}
		if(!jsons.isNull("goodsname")){this.goodsname = jsons.getString("goodsname");}
		// Price arrives as text. A value that does not parse, such as "abc", gives 0 instead of an
		// exception, and a missing price also stays 0.
		if(!jsons.isNull("price")){
			try
			{
				this.price  = Double.parseDouble(jsons.getString("price"));
			}
			catch (Exception e)
			{
				this.price  = 0;
			}
		}
		if(!jsons.isNull("goods_thumb")){this.goods_thumb = jsons.getString("goods_thumb");}
		if(!jsons.isNull("operatime")){this.operatime = jsons.getString("operatime");}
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
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public String getGoods_thumb() {
		return goods_thumb;
	}
	public void setGoods_thumb(String goodsThumb) {
		goods_thumb = goodsThumb;
	}
	public String getOperatime() {
		return operatime;
	}
	public void setOperatime(String operatime) {
		this.operatime = operatime;
	}
	
}
