/*
 * Describes one lucky-draw prize, with its level, name, description, value and image kept as
 * strings. The JSONObject constructor copies whichever of those five keys are present and
 * non-null. The getters and setters read and write the fields directly, with no conversion or
 * checking.
 */
package com.normelin.royal.bean.luckdraw;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 奖品
 *
 */
public class LuckDrawPrizeBean {
	/**
	 * 奖品等级
	 */
	private String prize_level;
	/**
	 * 奖品名称
	 */
	private String prize_name;
	/**
	 * 奖品描述
	 */
	private String prize_descr;
	/**
	 * Kept as the raw string from the JSON; nothing in this class parses it as a number.
	 */
	private String prize_value;
	private String prize_img;
	
	public LuckDrawPrizeBean(){
		
	}
	
	/**
	 * A missing key or a JSON null leaves that field null, so a caller may get null from any of
	 * the five getters.
	 */
	public LuckDrawPrizeBean(JSONObject jsonObject) throws JSONException{
		if(!jsonObject.isNull("prize_level"))
			this.prize_level = jsonObject.getString("prize_level");
		if(!jsonObject.isNull("prize_name"))
			this.prize_name = jsonObject.getString("prize_name");
		if(!jsonObject.isNull("prize_descr"))
			this.prize_descr = jsonObject.getString("prize_descr");
		if(!jsonObject.isNull("prize_value"))
			this.prize_value = jsonObject.getString("prize_value");
		if(!jsonObject.isNull("prize_img"))
			this.prize_img = jsonObject.getString("prize_img");
	}

	public String getPrize_level() {
		return prize_level;
	}

	public void setPrize_level(String prize_level) {
		this.prize_level = prize_level;
	}

	public String getPrize_name() {
		return prize_name;
	}

	public void setPrize_name(String prize_name) {
		this.prize_name = prize_name;
	}

	public String getPrize_descr() {
		return prize_descr;
	}

	public void setPrize_descr(String prize_descr) {
		this.prize_descr = prize_descr;
	}

	public String getPrize_value() {
		return prize_value;
	}

	public void setPrize_value(String prize_value) {
		this.prize_value = prize_value;
	}

	public String getPrize_img() {
		return prize_img;
	}

	public void setPrize_img(String prize_img) {
		this.prize_img = prize_img;
	}
}
