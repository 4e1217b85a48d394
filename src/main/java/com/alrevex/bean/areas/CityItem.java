/*
 * Public-field holder pairing a city's name and id with its province's name and id.
 */
package com.alrevex.bean.areas;

public class CityItem {
	
	public CityItem() {

	}
	
	public String cityName;
	public String provinceName;
	public String provinceId;
	public String cityId;
}
