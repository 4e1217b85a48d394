package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class JuHuaSuanLunBoBean implements Serializable{

	/**
	 * Keep this value fixed so instances serialized earlier still deserialize; changing it makes
	 * reading them fail.
	 */
	private static final long serialVersionUID = -6132280458583933541L;
//	`promid` 专题的id	返回
	private String promid;
//	`storeid` 店id	返回
	private String storeid;
//	`prom_img` 轮播图的图片地址	返回
	private String prom_img;
//	`title` 轮播图的名称	返回
	private String title;

	public JuHuaSuanLunBoBean() {
		super();
	}
	/**
	 * @param json
	 * @throws JSONException 
	 */
	public JuHuaSuanLunBoBean(JSONObject json) throws JSONException {
		// All four fields are strings copied as received. A key that is absent or JSON null leaves
		// its field null.
		super();
		if(!json.isNull("promid")) {
			promid = json.getString("promid");
		}
		if(!json.isNull("storeid")) {
			storeid = json.getString("storeid");
		}
		if(!json.isNull("prom_img")) {
			// Stored exactly as received, with no check that it is a usable image address.
			prom_img = json.getString("prom_img");
		}
		if(!json.isNull("title")) {
			title = json.getString("title");
		}
	}
	/**
	 * @return the promid
	 */
	public String getPromid() {
		return promid;
	}
	/**
	 * @param promid the promid to set
	 */
	public void setPromid(String promid) {
		this.promid = promid;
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
	 * @return the prom_img
	 */
	public String getProm_img() {
		return prom_img;
	}
	/**
	 * @param prom_img the prom_img to set
	 */
	public void setProm_img(String prom_img) {
		this.prom_img = prom_img;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	
}
