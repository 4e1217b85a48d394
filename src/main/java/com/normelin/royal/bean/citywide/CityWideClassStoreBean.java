/*
 * Holds one store. Gson fills it from JSON keys, or the constructor builds it, and the
 * ClusterElement methods hand it to map clustering. Coordinates are kept as strings and parsed to
 * doubles on each read. getAllDataDistance reparses the meter text through setDistanceMeter on
 * every call, so allDataDistance follows meter. compareTo reads allDataDistance directly, so it
 * returns 0 until that field has been set once. equals depends on storename and storeid, while
 * hashCode uses storename alone.
 */
package com.normelin.royal.bean.citywide;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.alrevex.utils.StringUtil;

import java.io.Serializable;

public class CityWideClassStoreBean implements ClusterElement,Serializable,Comparable<CityWideClassStoreBean> {
	
	private String address;
	private String alpid;
	private String businessimg;
	@SerializedName("detail_addr")
	private String detailAddr;
	private String discount;
	private String distance;
	private String gateimg;
	private float  hprate;
	@SerializedName("is_market")
	private int  isMarket;
	private String latitude;
	private String logo;
	private String longitude;
	/**
	 * Distance text read by setDistanceMeter. It recognizes KM, km, M, m, 千米, 公里 and 米 suffixes,
	 * and treats a bare number as meters.
	 */
	private String meter;
	private String operatime;
	private String pca;
	private String pointerimg;
	private String shortname;
	@SerializedName("store_type")
	private String storeType;
	private String storeid;
	private String storename;
	private String telephone;
	private String userid;
	/** 
	 * 从高德地图获取的店铺
	 */
	public boolean isFromAmap;
	public int mapDefaultLogo;
	public int mapDefaultPoster;
	

	/**
	 * Distance in meters derived from meter. It is null until setDistanceMeter or
	 * setAllDataDistance runs, and compareTo returns 0 while it is null.
	 */
	private Double allDataDistance;
	//店铺类型
	private String typeDes;

	/**
	 * Sets only name, phone, coordinates, meter, source flag and type. storeid stays null, so
	 * compareTo orders these entries by distance, equals matches them by name alone, and
	 * getCacheKey returns null.
	 */
	public CityWideClassStoreBean(String storename, String shortname, String telephone, String longitude, String latitude, String address, String meter, boolean isFromAmap, String typeDes) {
		this.storename = storename;
		this.shortname = shortname;
		this.telephone = telephone;
		this.longitude = longitude;
		this.latitude = latitude;
		this.address = address;
		this.meter = meter;
		this.isFromAmap = isFromAmap;
		this.typeDes = typeDes;
	}

	public String getTypeDes() {
		return this.typeDes;
	}

	public void setTypeDes(String typeDes) {
		this.typeDes = typeDes;
	}

	/**
	 * Reparses meter on every call, overwriting any value stored earlier through
	 * setAllDataDistance. A null meter throws inside the try, so the result becomes 0.0.
	 */
	public Double getAllDataDistance() {
		setDistanceMeter(this.meter);
		return this.allDataDistance;
	}

	public void setAllDataDistance(Double allDataDistance) {
		this.allDataDistance = allDataDistance;
	}

	public String getAddress() {
		return this.address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	
	public String getAlpid() {
		return this.alpid;
	}
	public void setAlpid(String alpid) {
		this.alpid = alpid;
	}
	public String getBusinessimg() {
		return this.businessimg;
	}
	public void setBusinessimg(String businessimg) {
		this.businessimg = businessimg;
	}
	public String getDetailAddr() {
		return this.detailAddr;
	}
	public void setDetailAddr(String detailAddr) {
		this.detailAddr = detailAddr;
	}
	public String getDiscount() {
		return this.discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getDistance() {
		return this.distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getGateimg() {
		return this.gateimg;
	}
	public void setGateimg(String gateimg) {
		this.gateimg = gateimg;
	}
	public float getHprate() {
		return this.hprate;
	}
	public void setHprate(float hprate) {
		this.hprate = hprate;
	}
	public int getIsMarket() {
		return this.isMarket;
	}
	public void setIsMarket(int ismarket) {
		this.isMarket = ismarket;
	}
	/**
	 * Empty gives 0.0, but text that is not a number throws NumberFormatException to the caller.
	 */
	public double getLatitude() {
		return StringUtil.isEmpty(this.latitude) ? 0.0 : Double.parseDouble(this.latitude);
	}
	
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	
	public String getLogo() {
		return this.logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	

	/**
	 * Same rule as getLatitude: empty gives 0.0 and non-numeric text throws.
	 */
	public double getLongitude() {
		return StringUtil.isEmpty(this.longitude) ? 0.0 : Double.parseDouble(this.longitude);
	}
	
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	
	public String getMeter() {
		return this.meter;
	}
	public void setMeter(String meter) {
		this.meter = meter;
	}
	public String getOperatime() {
		return this.operatime;
	}
	public void setOperatime(String operatime) {
		this.operatime = operatime;
	}
	public String getPca() {
		return this.pca;
	}
	public void setPca(String pca) {
		this.pca = pca;
	}
	public String getPointerimg() {
		return this.pointerimg;
	}
	public void setPointerimg(String pointerimg) {
		this.pointerimg = pointerimg;
	}

	public String getShortname() {
		return this.shortname;
	}
	public void setShortname(String shortname) {
		this.shortname = shortname;
	}
	public String getStoreType() {
		return this.storeType;
	}
	public void setStoreType(String storeType) {
		this.storeType = storeType;
	}
	public String getStoreid() {
		return this.storeid;
	}
	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}
	public String getStorename() {
		return this.storename;
	}
	public void setStorename(String storename) {
		this.storename = storename;
	}
	public String getTelephone() {
		return this.telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getUserid() {
		return this.userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	/**
	 * True only when isMarket is exactly 1.
	 */
	public boolean isBigStoreMarket(){
		return 1 == this.isMarket;
	}
	/**
	 * Checks units in this order: KM, km, M, m, then 千米 or 公里, then 米, and finally a bare number.
	 * Kilometre forms are multiplied by 1000, so "1.5KM" gives 1500.0, "300m" gives 300.0 and
	 * "2公里" gives 2000.0. Whatever text remains after removing the unit must parse as a double.
	 */
	public void setDistanceMeter(String meter) {
		try {
			if (meter.contains("KM")) {
				String afterMeter = meter.replace("KM", "");
				setAllDataDistance(Double.parseDouble(afterMeter) * 1000);
			} else if (!meter.contains("km")) {
				if (!meter.contains("M")) {
					if (!meter.contains("m")) {
						if (meter.contains("千米") || meter.contains("公里")) {
							String afterMeter = meter.replace("千米", "").replace("公里", "");
							setAllDataDistance(Double.parseDouble(afterMeter) * 1000);
						} else if (meter.contains("米")) {
							String afterMeter = meter.replace("米", "");
							setAllDataDistance(Double.parseDouble(afterMeter));
						} else {
							setAllDataDistance(Double.parseDouble(meter));
						}
					} else {
						String afterMeter = meter.replace("m", "");
						setAllDataDistance(Double.parseDouble(afterMeter));
					}
				} else {
					String afterMeter = meter.replace("M", "");
					setAllDataDistance(Double.parseDouble(afterMeter));
				}
			} else {
				String afterMeter = meter.replace("km", "");
				setAllDataDistance(Double.parseDouble(afterMeter) * 1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A null meter or leftover non-numeric text lands here. The distance becomes 0.0,
			// replacing any earlier value.
			setAllDataDistance(0.0);
		}
	}


	/**
	 * Entries with a storeid rank above those without, and two entries that both have a storeid
	 * compare equal. Two entries without one are ordered by negated distance, so for this=800.0
	 * and o=200.0 the result is -1 and 800.0 comes first in an ascending sort. The other entry's
	 * distance comes from getAllDataDistance, which reparses its meter.
	 */
	@Override
	public int compareTo(@NonNull CityWideClassStoreBean o) {
		if (allDataDistance != null) {
			if (!StringUtil.isEmpty(this.storeid)&&StringUtil.isEmpty(o.getStoreid())) {
				return 1;
			}else if (StringUtil.isEmpty(this.storeid)&&!StringUtil.isEmpty(o.getStoreid())) {
				return -1;
			}else if (StringUtil.isEmpty(this.storeid)&&StringUtil.isEmpty(o.getStoreid())) {
				return -allDataDistance.compareTo(o.getAllDataDistance());
			}else {
				return 0;
			}
		}
		return 0;
	}
	
	/**
	 * When both names and both ids are present, both must match. When this storeid is empty, names
	 * alone decide, even if the other entry has an id. Every other case, such as this having an id
	 * and the other not, returns false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof CityWideClassStoreBean) {
			CityWideClassStoreBean newStoreBean = (CityWideClassStoreBean) obj;
			if (!StringUtil.isEmpty(this.storename)&&
					!StringUtil.isEmpty(this.storeid)&&
					!StringUtil.isEmpty(newStoreBean.getStoreid())&&
					!StringUtil.isEmpty(newStoreBean.getStorename())) {
				return this.storename.equals(newStoreBean.getStorename())&&this.storeid.equals(newStoreBean.getStoreid());
			}else if (!StringUtil.isEmpty(this.storename)&&
					!StringUtil.isEmpty(newStoreBean.getStorename())&&
					StringUtil.isEmpty(this.storeid)
					) {

				return this.storename.equals(newStoreBean.getStorename());
			}
			
		}
		return false;
	}

	/**
	 * Uses storename only. This agrees with equals, because each branch there that can return true
	 * requires equal names.
	 */
	@Override
	public int hashCode() {
		return this.storename == null ? 0 : this.storename.hashCode();
	}

	@Override
	public double getElementLatitude() {
		return getLatitude();
	}

	@Override
	public double getElementLongitude() {
		return getLongitude();
	}

	/**
	 * The store id; null for entries made through the constructor unless setStoreid is called.
	 */
	@Override
	public String getCacheKey() {
		return this.storeid;
	}

	@Override
	public String getElementTitle() {
		return this.storename;
	}

}
