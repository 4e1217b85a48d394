/*
 * Holds one store from the favourites list, built from server JSON. Server keys map to other field
 * names: logo goes to picuri, storename goes to streName, and hprate goes to haoping. The rating
 * is kept as text, as are every other value. The selection flag starts false and is set only
 * through its setter, never from JSON.
 */
package com.normelin.royal.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectStoreBean 
{

	private boolean wheatherIsChect = false;		//是否选中
	private String colectid;
	private String picuri;
	private String streName;
	private String information;
	private String haoping;		//好评率
	private String userid;
	private String storeid;
	private String authorized;
	public CollectStoreBean(){}
	 /**
	  * Fields whose keys are absent or JSON null stay null. Only the selection flag has a default.
	  */
	 public CollectStoreBean(JSONObject jsons) throws JSONException
	 {
		 if (!jsons.isNull("colectid")) {this.colectid = jsons.getString("colectid");}
		 if (!jsons.isNull("logo")) {this.picuri = jsons.getString("logo");}
		 if (!jsons.isNull("storename")) {this.streName = jsons.getString("storename");}
		 if (!jsons.isNull("userid")) {this.userid = jsons.getString("userid");}
		 if (!jsons.isNull("hprate")) {this.haoping = jsons.getString("hprate");}
		 if (!jsons.isNull("information")) {this.information = jsons.getString("information");}
		 if (!jsons.isNull("storeid")) {this.storeid = jsons.getString("storeid");}
		 if (!jsons.isNull("authorized")) {this.authorized = jsons.getString("authorized");}
	}
	 
	 	public String getAuthorized() {
			return authorized;
		}

		public void setAuthorized(String authorized) {
			this.authorized = authorized;
		}


		public String getColectid() {
		return colectid;
	}
	public void setColectid(String colectid) {
		this.colectid = colectid;
	}
	public String getInformation() {
		return information;
	}

	public void setInformation(String information) {
		this.information = information;
	}

	public String getUserid() {
		return userid;
	}
	/**
	 * The parameter name differs from the field, but the value is stored as userid.
	 */
	public void setUserid(String useid) {
		this.userid = useid;
	}
	public String getStoreid() {
		return storeid;
	}

	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	public String getPicuri() {
		return picuri;
	}
	public void setPicuri(String picuri) {
		this.picuri = picuri;
	}
	public String getStreName() {
		return streName;
	}
	public void setStreName(String streName) {
		this.streName = streName;
	}
	public String getHaoping() {
		return haoping;
	}
	public void setHaoping(String haoping) {
		this.haoping = haoping;
	}
	public boolean isWheatherIsChect() {
		return wheatherIsChect;
	}
	public void setWheatherIsChect(boolean wheatherIsChect) {
		this.wheatherIsChect = wheatherIsChect;
	}
	
	 
}
