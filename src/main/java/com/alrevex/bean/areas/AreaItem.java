/*
 * Public-field holder for a selected area with its province and city names and ids.
 */
package com.alrevex.bean.areas;

public class AreaItem {
	
	public AreaItem() {

	}
	
	public String areaName;//自治区、市、直辖市
	public String provinceName;//省
	public String cityName;
	public String areaId;
	public String provinceId;
	public String cityId;
}
