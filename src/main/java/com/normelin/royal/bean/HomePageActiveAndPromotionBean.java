/*
 * Serializable home-page activity or promotion entry, built either empty for the setters or from a
 * JSON object. The JSON constructor copies each of seven string keys only when it is present and
 * not null, so an absent key leaves its field null. is_show is kept as a raw string and is never
 * parsed.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageActiveAndPromotionBean  implements Serializable{
	/**
	 * Fixed stream identifier, so serialized entries stay readable across builds that keep these
	 * fields.
	 */
	private static final long serialVersionUID = 9026100289287437933L;
	private String promid;
	private String prom_img;
	private String title;
	private String content;
	private String datime;
	private String promUrl;
	private String is_show;
	public HomePageActiveAndPromotionBean(){
		
	}
	/**
	 * Each key is read with getString, which turns a numeric value into its text; e.g.
	 * {"promid":12,"title":null} sets promid to "12" and leaves title null.
	 */
	public HomePageActiveAndPromotionBean(JSONObject json)throws JSONException{
		if(!json.isNull("promid")){
			this.promid=json.getString("promid");
		}
		if(!json.isNull("prom_img")){
			this.prom_img=json.getString("prom_img");
		}
		if(!json.isNull("title")){
			this.title=json.getString("title");
		}
		if(!json.isNull("content")){
			this.content=json.getString("content");
		}
		if(!json.isNull("datime")){
			this.datime=json.getString("datime");
		}
		if(!json.isNull("promUrl")){
			this.promUrl=json.getString("promUrl");
		}
		if(!json.isNull("is_show")){
			this.is_show=json.getString("is_show");
		}
	}
	public String getPromid() {
		return promid;
	}
	public void setPromid(String promid) {
		this.promid = promid;
	}
	public String getProm_img() {
		return prom_img;
	}
	public void setProm_img(String prom_img) {
		this.prom_img = prom_img;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getDatime() {
		return datime;
	}
	public void setDatime(String datime) {
		this.datime = datime;
	}
	public String getPromUrl() {
		return promUrl;
	}
	public void setPromUrl(String promUrl) {
		this.promUrl = promUrl;
	}
	public String getIs_show() {
		return is_show;
	}
	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}
	
}
