/*
 * Holds one record read from a JSON object as thirteen text fields, keeping even the online flag
 * and the time as strings. The JSON constructor fills each field whose key is present and not
 * null. The no-argument constructor and the setters build or change an instance by hand, and the
 * getters only return what is stored.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All fields are Strings, so Java serialization of an instance needs nothing beyond this class.
 */
public class StoreCustom implements Serializable
{

	private String scid;
	
	private String storeid;
	
	private String userid;
	
	/**
	 * Kept as the raw string from JSON and never turned into a boolean or number here, so callers
	 * compare the text.
	 */
	private String is_online;
	
	private String operatime;
	
	private String name;
	
	private String photo;
	
	private String phone;
	
	private String telephone;
	
	private String storename;
	
	private String shortname;
	
	private String information;
	
	private String logo;
	
	public StoreCustom(){}
	
	/**
	 * Each key is checked with isNull first, so a key that is absent or holds JSON null leaves its
	 * field null instead of throwing, and callers must null-check every getter. A present key is
	 * read with getString, and any JSONException it raises passes to the caller, so no object is
	 * built. Example: {"scid":"7"} gives getScid() "7" and null for the other twelve fields.
	 */
	public StoreCustom(JSONObject json) throws JSONException
	{
		if(!json.isNull("scid"))
			scid = json.getString("scid");
		
		if(!json.isNull("storeid"))
			storeid = json.getString("storeid");
		
		if(!json.isNull("userid"))
			userid = json.getString("userid");
		
		if(!json.isNull("is_online"))
			is_online = json.getString("is_online");
		
		if(!json.isNull("operatime"))
			operatime = json.getString("operatime");
		
		if(!json.isNull("name"))
			name = json.getString("name");
		
		if(!json.isNull("photo"))
			photo = json.getString("photo");
		
		if(!json.isNull("phone"))
			phone = json.getString("phone");
		
		if(!json.isNull("telephone"))
			telephone = json.getString("telephone");
		
		if(!json.isNull("storename"))
			storename = json.getString("storename");
			
		if(!json.isNull("shortname"))
			shortname = json.getString("shortname");
		
		if(!json.isNull("information"))
			information = json.getString("information");
		
		if(!json.isNull("logo"))
			logo = json.getString("logo");
	}
	
	public void setScid(String scid)
	{
		this.scid = scid;
	}
	
	public String getScid()
	{
		return scid;
	}
	
	
	public void setStoreid(String storeid)
	{
		this.storeid = storeid;
	}
	
	public String getStoreid()
	{
		return storeid;
	}
	
	
	public void setUserid(String userid)
	{
		this.userid = userid;
	}
	
	public String getUserid()
	{
		return userid;
	}
	
	
	public void setIs_online(String is_online)
	{
		this.is_online = is_online;
	}
	
	public String getIs_online()
	{
		return is_online;
	}
	
	
	public void setOperatime(String operatime)
	{
		this.operatime = operatime;
	}
	
	public String getOperatime()
	{
		return operatime;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setPhoto(String photo)
	{
		this.photo = photo;
	}
	
	public String getPhoto()
	{
		return photo;
	}
	
	public void setPhone(String phone)
	{
		this.phone = phone;
	}
	
	public String getPhone()
	{
		return phone;
	}
	
	
	public void setTelephone(String telephone)
	{
		this.telephone = telephone;
	}
	
	public String getTelephone()
	{
		return telephone;
	}
	
	
	public void setStorename(String storename)
	{
		this.storename = storename;
	}
	
	public String getStorename()
	{
		return storename;
	}
	
	
	public void setShortname(String shortname)
	{
		this.shortname = shortname;
	}
	
	public String getShortname()
	{
		return shortname;
	}
	
	
	public void setInformation(String information)
	{
		this.information = information;
	}
	
	public String getInformation()
	{
		return information;
	}
	
	public void setLogo(String logo)
	{
		this.logo = logo;
	}
	
	public String getLogo()
	{
		return logo;
	}
	
	
}
