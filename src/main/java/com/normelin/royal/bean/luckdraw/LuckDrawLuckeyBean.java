/*
 * Holds one lucky-draw winner record as plain strings: activity id, prize level, win time, name
 * and photo. Instances are filled either by setters after the empty constructor or by the
 * JSONObject constructor, which reads each key on its own.
 */
package com.normelin.royal.bean.luckdraw;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 幸运用户
 */
public class LuckDrawLuckeyBean{
	private String wo_actid;
	private String prize_level;
	/**
	 * 获奖时间
	 */
	private String create_time;
	private String name;
	private String photo;
	
	public LuckDrawLuckeyBean(){
		
	}

	/**
	 * Each key is copied only when it is present and not JSON null, so an absent key leaves its
	 * field null instead of failing; a JSONException from getString propagates to the caller and
	 * no object is returned.
	 */
	public LuckDrawLuckeyBean(JSONObject jsonObject) throws JSONException {
		if(!jsonObject.isNull("wo_actid"))
			this.wo_actid = jsonObject.getString("wo_actid");
		if(!jsonObject.isNull("prize_level"))
			this.prize_level = jsonObject.getString("prize_level");
		if(!jsonObject.isNull("create_time"))
			this.create_time = jsonObject.getString("create_time");
		if(!jsonObject.isNull("name"))
			this.name = jsonObject.getString("name");
		if(!jsonObject.isNull("photo"))
			this.photo = jsonObject.getString("photo");
	}
	
	public void setWo_actid(String wo_actid) {
		this.wo_actid = wo_actid;
	}

	public String getWo_actid() {
		return this.wo_actid;
	}
	public void setPrize_level(String prize_level) {
		this.prize_level = prize_level;
	}

	public String getPrize_level() {
		return this.prize_level;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getCreate_time() {
		return this.create_time;
	}
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPhoto() {
		return this.photo;
	}
}
