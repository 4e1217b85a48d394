/*
 * Holds one category entry: its id, its name and its amap type string. All three are set through
 * setters and read null until then.
 */
package com.normelin.royal.bean.citywide;

import java.io.Serializable;

public class CityWideAmapBean implements Serializable{
	private String s_catid;
	private String cat_name;
	private String amap_type;
	
	public void setS_catid(String s_catid){
		this.s_catid=s_catid;
	}
	public String getS_catid(){
		return this.s_catid;
	}
	public void setCat_name(String cat_name){
		this.cat_name=cat_name;
	}
	public String getCat_name(){
		return this.cat_name;
	}
	public void setAmap_type(String amap_type){
		this.amap_type=amap_type;
	}
	public String getAmap_type(){
		return this.amap_type;
	}
}
