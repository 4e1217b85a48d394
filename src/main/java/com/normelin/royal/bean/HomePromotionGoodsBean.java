/*
 * Serializable promotion with a title, start and end times, an id, a lowest price, a status and
 * its goods. The JSON constructor fills every field except goodsList, which must be supplied
 * through setGoodsList. Status is kept as the raw string from JSON.
 */
package com.normelin.royal.bean;

import com.alrevex.bean.hotsale.HomePageGoodsBean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePromotionGoodsBean implements Serializable{
	private static final long serialVersionUID = -3445883813835154970L;
	private String title;//活动名称
	private String starttime;//开始时间
	private String endtime;//结束时间
	private String promid;//活动id
	/**
	 * Defaults to 0.0, which is also the value after a failed parse, so 0.0 here may mean a real
	 * zero price or an unreadable one.
	 */
	private double prom_price;//最低价
	private String status;//1正在进行 2即将开始 3已结束
	private List<HomePageGoodsBean> goodsList;
	public HomePromotionGoodsBean(){
		super();
	}
	public HomePromotionGoodsBean(JSONObject json)throws JSONException{
		if(!json.isNull("title")){
			this.title=json.getString("title");
		}
		if(!json.isNull("starttime")){
			this.starttime=json.getString("starttime");
		}
		if(!json.isNull("endtime")){
			this.endtime=json.getString("endtime");
		}
		if(!json.isNull("promid")){
			this.promid=json.getString("promid");
		}
		// The price is read as a string and then parsed: "12.5" gives 12.5, while "abc" or an
		// empty string throws inside parseDouble and is caught, giving 0.0. A missing or null key
		// skips the block and leaves the default 0.0.
		if(!json.isNull("prom_price")){
			try {
				this.prom_price=Double.parseDouble(json.getString("prom_price"));
			} catch (Exception e) {
				prom_price = 0.0;
			}
		}
		if(!json.isNull("status")){
			this.status=json.getString("status");
		}
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getPromid() {
		return promid;
	}
	public void setPromid(String promid) {
		this.promid = promid;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public double getProm_price() {
		return prom_price;
	}
	public void setProm_price(double prom_price) {
		this.prom_price = prom_price;
	}
	public List<HomePageGoodsBean> getGoodsList() {
		return goodsList;
	}
	public void setGoodsList(List<HomePageGoodsBean> goodsList) {
		this.goodsList = goodsList;
	}
}
