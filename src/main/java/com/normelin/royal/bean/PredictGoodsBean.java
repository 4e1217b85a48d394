/*
 * Represents one goods entry built only from JSON, since there is no no-argument constructor.
 * Several JSON keys map to differently named fields: goods_thumb to imageurl, price to money,
 * t_name to spname, operatime to time and stid to gid. All values are kept as text. wheatherSelect
 * is never read from JSON.
 */
package com.normelin.royal.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class PredictGoodsBean {
	private String imageurl;		//商品LOGO
	private String spname;			//商品名称
	private String money;			//商品价格
	private String time;			//商品上架时间
	private String gid;
	/**
	 * Starts false and changes only through setWheatherSelect.
	 */
	private boolean wheatherSelect = false;
	/**
	 * Stays null unless the JSON has a non-null "is_show", so readers must handle null.
	 */
	private String is_show = null;

	/**
	 * The price is kept as text in money and is not parsed, so its format is whatever the JSON
	 * holds.
	 */
	public PredictGoodsBean(JSONObject object) throws JSONException{
		if (!object.isNull("goods_thumb")) {
			this.imageurl =object.getString("goods_thumb");
		}
		if (!object.isNull("price")) {
			this.money =object.getString("price");
		}
		if (!object.isNull("t_name")) {
			this.spname =object.getString("t_name");
		}
		if (!object.isNull("operatime")) {
			this.time =object.getString("operatime");
		}
		if (!object.isNull("stid")) {
			this.gid =object.getString("stid");
		}
		if (!object.isNull("is_show")) {
			this.is_show = object.getString("is_show");
		}
	}
	public String getGid() {
		return gid;
	}
	public void setGid(String gid) {
		this.gid = gid;
	}
	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getSpname() {
		return spname;
	}

	public void setSpname(String spname) {
		this.spname = spname;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getIs_show() {
		return is_show;
	}

	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}

	public boolean isWheatherSelect() {
		return wheatherSelect;
	}

	public void setWheatherSelect(boolean wheatherSelect) {
		this.wheatherSelect = wheatherSelect;
	}
	
}
