/*
 * Holds one promotion record built from a JSON object, with plain getters and setters for later
 * edits. The JSON constructor copies each key only when it is present and not JSON null. An absent
 * key leaves its field at the Java default: null for text and 0.0 for the price.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionBean implements Serializable {

	private static final long serialVersionUID = -8292290399545623967L;

	public String getPromid() {
		return promid;
	}

	public void setPromid(String promid) {
		this.promid = promid;
	}

	private String promid;
	private String title;
	private String prom_img;
	private String content;
	private String operatime;
	private double prom_price;
	private String starttime;
	private String endtime;

	public PromotionBean() {

	}

	/**
	 * Text fields are read with getString and are not guarded, so any JSONException raised while
	 * reading one reaches the caller; only the price read below is guarded.
	 */
	public PromotionBean(JSONObject jo) throws JSONException {
		if (!jo.isNull("promid")) {
			setPromid(jo.getString("promid"));
		}
		if (!jo.isNull("title")) {
			this.title = jo.getString("title");
		}
		if (!jo.isNull("prom_img")) {
			this.prom_img = jo.getString("prom_img");
		}
		if (!jo.isNull("content")) {
			this.content = jo.getString("content");
		}
		if (!jo.isNull("operatime")) {
			this.operatime = jo.getString("operatime");
		}
		// The price is read as a string and parsed here. The catch takes any exception, so "12.50"
		// gives 12.5, while "abc" or an empty string gives 0 instead of failing the whole object.
		if (!jo.isNull("prom_price")) {
			try {
				this.prom_price = Double.parseDouble(jo.getString("prom_price"));
			} catch (Exception e) {
				this.prom_price = 0;
			}
		}
		if (!jo.isNull("starttime")) {
			this.starttime = jo.getString("starttime");
		}
		if (!jo.isNull("endtime")) {
			this.endtime = jo.getString("endtime");
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getProm_img() {
		return prom_img;
	}

	public void setProm_img(String prom_img) {
		this.prom_img = prom_img;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public double getProm_price() {
		return prom_price;
	}

	public void setProm_price(double prom_price) {
		this.prom_price = prom_price;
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

	public String getOperatime() {
		return operatime;
	}

	public void setOperatime(String operatime) {
		this.operatime = operatime;
	}

}
