/*
 * Carries a region dataset as three flat lists of provinces, cities and areas, plus an is_pull
 * marker and an update time as strings. Entries link upward by id: each Area carries cityid and
 * provid, each City carries provid, so a hierarchy is rebuilt by matching ids across lists rather
 * than by nesting. Each level also carries amap code, longitude and latitude strings. Nothing is
 * parsed here; everything is filled through setters.
 */
package com.normelin.royal.bean;

import java.util.List;

public class ProvinceIdBean
{
	/**
	 * Lists start null and are kept by reference as passed to the setters; getters return that
	 * same list, so changes a caller makes to it show up here.
	 */
	private List<Area> area;

	private List<City> city;

	private List<Prov> prov;
	
	/**
	 * Both is_pull and update_time are kept as raw strings; this class does no parsing or
	 * comparison on them.
	 */
	private String is_pull;
	private String update_time;

	public String getUpdate_time()
	{
		return update_time;
	}

	public void setUpdate_time(String update_time)
	{
		this.update_time = update_time;
	}

	public String getIs_pull()
	{
		return is_pull;
	}

	public void setIs_pull(String is_pull)
	{
		this.is_pull = is_pull;
	}

	public void setProv(List<Prov> prov)
	{
		this.prov = prov;
	}

	public List<Prov> getProv()
	{
		return this.prov;
	}

	public void setCity(List<City> city)
	{
		this.city = city;
	}

	public List<City> getCity()
	{
		return this.city;
	}

	public void setArea(List<Area> area)
	{
		this.area = area;
	}

	public List<Area> getArea()
	{
		return this.area;
	}

	/**
	 * One area entry; it points to its parent city and province only through the cityid and provid
	 * strings.
	 */
	public static class Area
	{
		private String cityid;

		private String area;

		private String areaid;

		private String provid;
		
		/**
		 * Coordinates are strings, so callers must parse longitude and latitude themselves; null
		 * or unparseable values are not handled here.
		 */
		private String amap_code;
		private String amap_lng;
		private String amap_lat;

		public void setAreaid(String areaid)
		{
			this.areaid = areaid;
		}

		public String getAreaid()
		{
			return this.areaid;
		}

		public void setArea(String area)
		{
			this.area = area;
		}

		public String getArea()
		{
			return this.area;
		}

		public void setCityid(String cityid)
		{
			this.cityid = cityid;
		}

		public String getCityid()
		{
			return this.cityid;
		}

		public void setProvid(String provid)
		{
			this.provid = provid;
		}

		public String getProvid()
		{
			return this.provid;
		}

		public void setAmap_code(String amap_code)
		{
			this.amap_code = amap_code;
		}

		public String getAmap_code()
		{
			return this.amap_code;
		}

		public void setAmap_lng(String amap_lng)
		{
			this.amap_lng = amap_lng;
		}

		public String getAmap_lng()
		{
			return this.amap_lng;
		}

		public void setAmap_lat(String amap_lat)
		{
			this.amap_lat = amap_lat;
		}

		public String getAmap_lat()
		{
			return this.amap_lat;
		}
	}

	/**
	 * One city entry, tied to its province only through provid; Area entries refer back to it
	 * through cityid.
	 */
	public static class City
	{
		private String city;

		private String provid;

		private String cityid;
		
		private String amap_code;
		private String amap_lng;
		private String amap_lat;

		public void setCityid(String cityid)
		{
			this.cityid = cityid;
		}

		public String getCityid()
		{
			return this.cityid;
		}

		public void setCity(String city)
		{
			this.city = city;
		}

		public String getCity()
		{
			return this.city;
		}

		public void setProvid(String provid)
		{
			this.provid = provid;
		}

		public String getProvid()
		{
			return this.provid;
		}

		public void setAmap_code(String amap_code)
		{
			this.amap_code = amap_code;
		}

		public String getAmap_code()
		{
			return this.amap_code;
		}

		public void setAmap_lng(String amap_lng)
		{
			this.amap_lng = amap_lng;
		}

		public String getAmap_lng()
		{
			return this.amap_lng;
		}

		public void setAmap_lat(String amap_lat)
		{
			this.amap_lat = amap_lat;
		}

		public String getAmap_lat()
		{
			return this.amap_lat;
		}
	}

	/**
	 * One province entry, the top level; its provid is what City and Area entries carry as their
	 * parent reference.
	 */
	public static class Prov
	{
		private String provid;

		private String province;

		private String alpid;
		
		private String amap_code;
		private String amap_lng;
		private String amap_lat;

		public void setProvid(String provid)
		{
			this.provid = provid;
		}

		public String getProvid()
		{
			return this.provid;
		}

		public void setProvince(String province)
		{
			this.province = province;
		}

		public String getProvince()
		{
			return this.province;
		}

		public void setAlpid(String alpid)
		{
			this.alpid = alpid;
		}

		public String getAlpid()
		{
			return this.alpid;
		}

		public void setAmap_code(String amap_code)
		{
			this.amap_code = amap_code;
		}

		public String getAmap_code()
		{
			return this.amap_code;
		}

		public void setAmap_lng(String amap_lng)
		{
			this.amap_lng = amap_lng;
		}

		public String getAmap_lng()
		{
			return this.amap_lng;
		}

		public void setAmap_lat(String amap_lat)
		{
			this.amap_lat = amap_lat;
		}

		public String getAmap_lat()
		{
			return this.amap_lat;
		}
	}

}
