/*
 * Holds a store's details read from a JSON object, mixing text fields with four numeric ones. The
 * JSON constructor copies each text key that is present and not null. It parses hprate, discount,
 * invoice_rate and businessIf from their string form and falls back to zero when parsing fails.
 * After construction the getters and setters only store and return values. Serializable with a
 * fixed serialVersionUID lets instances be passed or stored with Java serialization.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreInfomationBean implements Serializable
{
	/**
	 * Serialized instances stay readable across builds only while this value is kept; changing it
	 * makes earlier serialized data fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -6306023250392737182L;
	
	private String storeid;
	private String storename;
	private String shortname;
	private String businessimg;
	private String logo;
	private String gateimg;
	private double hprate;
	private String kilometer;
	private String telephone;
	private int businessIf;
	private String manager;
	private String address;
	private String information;
	private double discount;
	private double invoice_rate;
	private String khtypeid;
	
	public StoreInfomationBean()
	{
		
	}
	
	/**
	 * Keys that are absent or hold JSON null leave their field at its start value: null for text,
	 * 0 for the numeric fields. A present text key is read with getString, and a JSONException
	 * there reaches the caller.
	 */
	public StoreInfomationBean(JSONObject json) throws JSONException
	{
		if(!json.isNull("storeid"))
			storeid = json.getString("storeid");
		
		if(!json.isNull("storename"))
			storename = json.getString("storename");
		
		if(!json.isNull("shortname"))
			shortname = json.getString("shortname");
		
		if(!json.isNull("businessimg"))
			businessimg = json.getString("businessimg");
		
		if(!json.isNull("logo"))
			logo = json.getString("logo");
		
		if(!json.isNull("gateimg"))
			gateimg = json.getString("gateimg");
		
		if(!json.isNull("hprate"))
		{
			// The read and the parse share one try, so a JSONException from getString and a
			// NumberFormatException both end here and give 0.0. For example "4.5" gives 4.5, while
			// "abc" or an empty string gives 0.0, so a zero result can't tell a real zero from bad
			// input.
			try
			{
				hprate = Double.parseDouble(json.getString("hprate"));
			}
			catch (Exception e) 
			{
				hprate = 0.0;
			}
		}
		
		if(!json.isNull("kilometer"))
			kilometer = json.getString("kilometer");
		
		if(!json.isNull("telephone"))
			telephone = json.getString("telephone");
		
		if(!json.isNull("businessIf"))
		{
			// Integer.parseInt accepts only whole numbers, so "1" gives 1 but "1.0" throws and
			// businessIf becomes 0.
			try 
			{
				businessIf = Integer.parseInt(json.getString("businessIf"));	
			}
			catch (Exception e) 
			{
				businessIf = 0;
			}
		}
		
		if(!json.isNull("manager"))
			manager = json.getString("manager");
		
		if(!json.isNull("address"))
			address = json.getString("address");
		
		if(!json.isNull("information"))
			information = json.getString("information");
		
		if(!json.isNull("discount"))
		{
			try 
			{
				discount = Double.parseDouble(json.getString("discount"));
			}
			catch (Exception e)
			{
				discount = 0.0;
			}
		}
		
		if(!json.isNull("invoice_rate"))
		{
			// Same fallback as discount: any failure in reading or parsing leaves 0.0.
			try 
			{
				invoice_rate = Double.parseDouble(json.getString("invoice_rate"));
			}
			catch (Exception e)
			{
				invoice_rate = 0.0;
			}
		}
		if(!json.isNull("khtypeid"))
		{
			khtypeid = json.getString("khtypeid");
		}
	}

	public String getStoreid() 
	{
		return storeid;
	}

	public void setStoreid(String storeid) 
	{
		this.storeid = storeid;
	}

	public String getStorename() 
	{
		return storename;
	}

	public void setStorename(String storename) 
	{
		this.storename = storename;
	}

	public String getShortname() 
	{
		return shortname;
	}

	public void setShortname(String shortname) 
	{
		this.shortname = shortname;
	}

	public String getBusinessimg() 
	{
		return businessimg;
	}

	public void setBusinessimg(String businessimg) 
	{
		this.businessimg = businessimg;
	}

	public String getLogo() 
	{
		return logo;
	}

	public void setLogo(String logo) 
	{
		this.logo = logo;
	}

	public String getGateimg() 
	{
		return gateimg;
	}

	public void setGateimg(String gateimg) 
	{
		this.gateimg = gateimg;
	}

	public double getHprate() 
	{
		return hprate;
	}

	public void setHprate(double hprate) 
	{
		this.hprate = hprate;
	}

	public String getKilometer() 
	{
		return kilometer;
	}

	public void setKilometer(String kilometer) 
	{
		this.kilometer = kilometer;
	}

	public int getBusinessIf() 
	{
		return businessIf;
	}

	public void setBusinessIf(int businessIf) 
	{
		this.businessIf = businessIf;
	}

	public String getManager() 
	{
		return manager;
	}

	public void setManager(String manager) 
	{
		this.manager = manager;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address) 
	{
		this.address = address;
	}

	public String getInformation()
	{
		return information;
	}

	public void setInformation(String information) 
	{
		this.information = information;
	}

	public String getTelephone()
	{
		return telephone;
	}

	public void setTelephone(String telephone) 
	{
		this.telephone = telephone;
	}

	public double getDiscount()
	{
		return discount;
	}

	public void setDiscount(double discount) 
	{
		this.discount = discount;
	}

	public double getInvoice_rate() {
		return invoice_rate;
	}

	public void setInvoice_rate(double invoice_rate) {
		this.invoice_rate = invoice_rate;
	}

	public String getKhtypeid() {
		return khtypeid;
	}

	public void setKhtypeid(String khtypeid) {
		this.khtypeid = khtypeid;
	}
	
}
