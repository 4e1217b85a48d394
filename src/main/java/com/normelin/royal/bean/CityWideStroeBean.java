/*
 * Describes a nearby store or place, filled from server JSON or built by hand for map results. Its
 * distance text such as "1.5KM" or "800米" is parsed into allDataDistance in meters, and the text
 * is left without its unit. That parsing runs in the JSON constructor, in setMeter and in one
 * hand-built constructor, so allDataDistance stays null wherever it did not run. Sorting, equality
 * and distance gaps all rest on isStore and that parsed distance.
 */
package com.normelin.royal.bean;

import android.text.TextUtils;

import com.normelin.royal.util.StringUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CityWideStroeBean implements Serializable, Comparable<CityWideStroeBean> {


	/**
	 * True only for the exact text "1". Null, as when the key was absent, gives false.
	 */
	public boolean isBigStoreMaket() {
		if ("1".equals(is_market)) {
			return true;
		}
		return false;
	}

	/**
	 * An id made only of spaces counts as no store, so a record without a real storeid is treated
	 * as a plain place.
	 */
	public boolean isStore() {
		return (!TextUtils.isEmpty(storeid) && !TextUtils.isEmpty(storeid.trim()));
	}

	public void setIs_market(String is_market) {
		this.is_market = is_market;
	}

	public String getIs_market() {
		return is_market;
	}

	/**
	 * Stays null unless JSON or the setter supplies it.
	 */
	private String is_market;
	private static final long serialVersionUID = -8486606340796462183L;
	
	/**
	 * Defaults to empty, so isStore is false until a non-blank id is set.
	 */
	private String storeid = ""; 
	/**店铺名称*/
	private String storename = ""; 
	
	private String shortname = ""; 
	/**类型*/
	private String alpid = ""; 
	/** 电话*/
	private String telephone;
	
	private String information; 
	
	private String businessimg; 
	
	private String gateimg; 
	
	private String logo; 
	
	private String businessIf;
	
	private double discount;
	
	private String slid;
	
	/** 店铺经度*/
	private double longitude; 
	/** 店铺纬度*/
	private double latitude; 
	
	private String address; 
	
	private String operatime; 
	
	private String pointerimg; 
	/**距离*/
	private String meter; 
	
	private String storeUserid = ""; 
	
	private double hprate;
	
	/**
	 * Set only by the hand-built constructors. The JSON constructor leaves it false.
	 */
	private boolean isFromAmap = false;
	
	private boolean isChecked = false;
	
	private int resourceId;
	
	private int resourceId1;
	
	/**
	 * Distance in meters parsed from meter. It stays null until setDistanceMeter runs, and it
	 * becomes 0 when the text cannot be parsed.
	 */
	private Double allDataDistance;
	
	public CityWideStroeBean()
	{
	
	}
	
	/**
	 * Takes meter as given but does not parse it, so allDataDistance stays null.
	 */
	public CityWideStroeBean(String storename, String shortname, String telephone, double longitude, double latitude, String address, String meter, boolean isFromAmap)
	{
		this.storename = storename;
		this.shortname = shortname;
		this.telephone = telephone;
		this.longitude = longitude;
		this.latitude = latitude;
		this.address = address;
		this.meter = meter;
		this.isFromAmap = isFromAmap;
	}
	
	
	public CityWideStroeBean(String storename, String shortname, String telephone, double longitude, double latitude, String address, String meter, boolean isFromAmap,int[] resourceId)
	{
		this.storename = storename;
		this.shortname = shortname;
		this.telephone = telephone;
		this.longitude = longitude;
		this.latitude = latitude;
		this.address = address;
		this.meter = meter;
		this.isFromAmap = isFromAmap;
		// The distance is parsed only when exactly two resource ids are passed. Any other array
		// leaves both ids at 0 and the distance null.
		if (resourceId!=null&&resourceId.length==2) {
			this.resourceId=resourceId[0];
			this.resourceId1 = resourceId[1];
			setDistanceMeter();
		}
	}
	
	/**
	 * Each key is read only when it is present and not JSON null, so absent keys keep their
	 * defaults: empty text for id and names, null for other text, 0 for numbers.
	 */
	public CityWideStroeBean(JSONObject  jsons) throws JSONException
	{
		if(!jsons.isNull("storeid")){this.storeid = jsons.optString("storeid");}
		if(!jsons.isNull("storename")){this.storename = jsons.optString("storename");}
		if(!jsons.isNull("shortname")){this.shortname = jsons.optString("shortname");}
		if(!jsons.isNull("userid")){this.storeUserid = jsons.optString("userid");}
		/** 品牌分类id */
		if(!jsons.isNull("alpid")){this.alpid = jsons.optString("alpid");}
		/** 商家电话*/
		if(!jsons.isNull("telephone")){this.telephone = jsons.optString("telephone");}
		
		if(!jsons.isNull("information")){this.information = jsons.optString("information");}
		if(!jsons.isNull("businessimg")){this.businessimg = jsons.optString("businessimg");}
		if(!jsons.isNull("gateimg")){this.gateimg = jsons.optString("gateimg");}
		if(!jsons.isNull("logo")){this.logo = jsons.optString("logo");}
		if(!jsons.isNull("businessIf")){this.businessIf = jsons.optString("businessIf");}
		// Like longitude and latitude, a non-numeric discount falls back to 0.
		if(!jsons.isNull("discount")){
			try {this.discount = Double.parseDouble(jsons.optString("discount"));}catch (Exception e) {this.discount = 0;}
		}
		if(!jsons.isNull("slid")){this.slid = jsons.optString("slid");}
		if(!jsons.isNull("longitude")){
			try
			{this.longitude  = Double.parseDouble(jsons.optString("longitude"));}
			catch (Exception e)
			{this.longitude  = 0;}
		}
		if(!jsons.isNull("latitude")){
			try {this.latitude  = Double.parseDouble(jsons.optString("latitude"));}catch (Exception e) {this.latitude  = 0;}
		}
		if(!jsons.isNull("address")){this.address = jsons.optString("address");}
		if(!jsons.isNull("operatime")){this.operatime = jsons.optString("operatime");}
		if(!jsons.isNull("pointerimg")){this.pointerimg = jsons.optString("pointerimg");}
		// meter must be set before the distance is parsed from it just below.
		if(!jsons.isNull("meter")){this.meter = jsons.optString("meter");}
		/**
		 * 设置全数据的距离值
		 */
		setDistanceMeter();
		if(!jsons.isNull("hprate")){
			// A hprate that does not parse is ignored, which leaves it at 0.
			try {this.hprate  = Double.parseDouble(jsons.getString("hprate"));}catch (Exception e) {}
		}
		if(!jsons.isNull("is_market")){this.is_market = jsons.optString("is_market");}
	}
	
	
	public int getResourceId1() {
		return resourceId1;
	}

	public void setResourceId1(int resourceId1) {
		this.resourceId1 = resourceId1;
	}

	/**
	 * Absolute gap in whole meters between the two parsed distances. A null other counts as 0. For
	 * example, 1500 and 800 give 700.
	 */
	public long getMindistance(CityWideStroeBean other){
		long otherDis = 0;
		if(other!=null){
			otherDis = other.getallDataDistance();
		}
		return Math.abs(getallDataDistance()-otherDis);
	}
	
	/**
	 * Truncates toward zero: 1234.9 meters gives 1234, and an unparsed distance gives 0.
	 */
	public long getallDataDistance(){
		if(allDataDistance==null){
			return 0l;
		}
		return allDataDistance.longValue();
	}
	
	/**
	 * The order of checks matters: "KM" comes before "M" and "km" before "m", because each
	 * contains the shorter unit, and "千米" comes before "米" for the same reason. For example,
	 * "1.5KM" becomes meter "1.5" and distance 1500.0, while "800m" becomes 800.0. Any failure,
	 * including a null meter, sets the distance to 0.
	 */
	private void setDistanceMeter(){
		try{
		if(meter.contains("KM")){
			meter = meter.replace("KM", "");
			setAllDataDistance(Double.parseDouble(meter)*1000);
		}else if(meter.contains("km")){
			meter = meter.replace("km", "");
			setAllDataDistance(Double.parseDouble(meter)*1000);
		}else if(meter.contains("M")){
			meter = meter.replace("M", "");
			setAllDataDistance(Double.parseDouble(meter));
		}else if(meter.contains("m")){
			meter = meter.replace("m", "");
			setAllDataDistance(Double.parseDouble(meter));
		}else if(meter.contains("千米")||meter.contains("公里")){
			meter = meter.replace("千米", "").replace("公里", "");
			setAllDataDistance(Double.parseDouble(meter)*1000);
		}else if(meter.contains("米")){
			meter = meter.replace("米", "");
			setAllDataDistance(Double.parseDouble(meter));
		}else{
			// Text with no unit is read as meters: "250" gives 250.0.
			setAllDataDistance(Double.parseDouble(meter));
		}
		}catch(Exception e){
			e.printStackTrace();
			setAllDataDistance(0d);
		}
	}
	
	public String getStoreid() {
		return storeid;
	}
	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}
	public String getStorename() {
		return storename;
	}
	public void setStorename(String storename) {
		this.storename = storename;
	}
	public String getShortname() {
		return shortname;
	}
	public void setShortname(String shortname) {
		this.shortname = shortname;
	}
	public String getAlpid() {
		return alpid;
	}
	public void setAlpid(String alpid) {
		this.alpid = alpid;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getInformation() {
		return information;
	}
	public void setInformation(String information) {
		this.information = information;
	}
	public String getBusinessimg() {
		return businessimg;
	}
	public void setBusinessimg(String businessimg) {
		this.businessimg = businessimg;
	}
	public String getGateimg() {
		return gateimg;
	}
	public void setGateimg(String gateimg) {
		this.gateimg = gateimg;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getBusinessIf() {
		return businessIf;
	}
	public void setBusinessIf(String businessIf) {
		this.businessIf = businessIf;
	}
	public double getDiscount() {
		return discount;
	}
	public void setDiscount(double discount) {
		this.discount = discount;
	}
	public String getSlid() {
		return slid;
	}
	public void setSlid(String slid) {
		this.slid = slid;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getOperatime() {
		return operatime;
	}
	public void setOperatime(String operatime) {
		this.operatime = operatime;
	}
	public String getPointerimg() {
		return pointerimg;
	}
	public void setPointerimg(String pointerimg) {
		this.pointerimg = pointerimg;
	}
	public String getMeter() {
		return meter;
	}
	/**
	 * Setting the text parses it again at once, which also strips the unit from the stored text.
	 */
	public void setMeter(String meter) {
		this.meter = meter;
		setDistanceMeter();
	}
	public String getStoreUserid() {
		return storeUserid;
	}
	public void setStoreUserid(String storeUserid) {
		this.storeUserid = storeUserid;
	}
	public double getHprate() {
		return hprate;
	}
	public void setHprate(double hprate) {
		this.hprate = hprate;
	}
	public boolean isFromAmap() {
		return isFromAmap;
	}
	public void setFromAmap(boolean isFromAmap) {
		this.isFromAmap = isFromAmap;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
	public Double getAllDataDistance() {
		return allDataDistance;
	}

	public void setAllDataDistance(Double allDataDistance) {
		this.allDataDistance = allDataDistance;
	}



	/**
	 * A store ranks above a non-store, and two stores compare equal. Two non-stores compare by
	 * reversed distance: at 500 and 1200, the 500 one is greater, so an ascending sort puts 1200
	 * first. Among non-stores a known distance ranks above an unknown one.
	 */
	@Override
	public int compareTo(CityWideStroeBean another) {
		if(another!=null){
			if(isStore()&&!another.isStore()){
				return 1;
			}else if(!isStore()&&another.isStore()){
				return -1;
			}else if(!isStore()&&!another.isStore()){
				Double otherDistance = another.getAllDataDistance();
				if(allDataDistance!=null&&otherDistance!=null){
					return -allDataDistance.compareTo(otherDistance);
				}else if(allDataDistance!=null){
					return 1;
				}else if(otherDistance!=null){
					return -1;
				}
			}
			
		}else if(allDataDistance!=null){
			
			// A null argument ranks below this object only when this object's distance is known.
			// Otherwise the result is 0.
			return 1;
		}
		return 0;
	}
	
	/**
	 * Two stores are equal only when they share a non-blank name and this object has a non-blank
	 * storeid equal to the other's. Two non-stores are equal by name alone, and a store never
	 * equals a non-store.
	 */
	@Override
	public boolean equals(Object object) {
		if(object!=null&&object instanceof CityWideStroeBean){
			CityWideStroeBean temp = (CityWideStroeBean)object;
			if(!StringUtil.isBlank(storename)&&temp.isStore()&&isStore()){
				if(!StringUtil.isBlank(storeid)){
					return storename.equals(temp.getStorename())&&storeid.equals(temp.getStoreid());
				}else{
					return false;
				}
			}else if(!StringUtil.isBlank(storename)&&!temp.isStore()&&!isStore()){
				return storename.equals(temp.getStorename());
			}else{
				return false;
			}
			
		}else{
			return false;
		}
	}

	/**
	 * Hashes only the name, which equal objects always share under equals.
	 */
	@Override
	public int hashCode() {
		return storename == null ? 0 : storename.hashCode();
	}

	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

}
