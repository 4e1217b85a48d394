/*
 * Holds the four string fields of a car record, filled either through the setters or from a
 * JSONObject, and is Serializable so instances can be written out and read back whole.
 */
package com.normelin.royal.bean.carlive;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆信息
 */
public class CarBean implements Serializable{

	private static final long serialVersionUID = 9044962000400098510L;
	private String carpic;
	private String carbrand;
	private String linumber;
	private String carcolor;

	public CarBean(){
		
	}
	
	/**
	 * Copies each key only when it is present and not JSON null, so missing keys leave the field
	 * null; getString may throw JSONException, which reaches the caller.
	 */
	public CarBean(JSONObject json) throws JSONException{
		if(!json.isNull("carpic")){
			this.carpic = json.getString("carpic");
		}
		if(!json.isNull("carbrand")){
			this.carbrand= json.getString("carbrand");
		}
		if(!json.isNull("linumber")){
			this.linumber = json.getString("linumber");
		}
		if(!json.isNull("carcolor")){
			this.carcolor = json.getString("carcolor");
		}
	}
	public void setCarpic(String carpic){
		this.carpic = carpic;
	}
	public String getCarpic(){
		return this.carpic;
	}
	public void setCarbrand(String carbrand){
		this.carbrand = carbrand;
	}
	public String getCarbrand(){
		return this.carbrand;
	}
	public void setLinumber(String linumber){
		this.linumber = linumber;
	}
	public String getLinumber(){
		return this.linumber;
	}
	public void setCarcolor(String carcolor){
		this.carcolor = carcolor;
	}
	public String getCarcolor(){
		return this.carcolor;
	}
	

}
