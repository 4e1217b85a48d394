/*
 * Serializable holder for a city search entry: ids, city, type and search name.
 */
package com.normelin.royal.activity;

import java.io.Serializable;

public class CityListSearchBean implements Serializable{
	public String id;
	public String city;//城市名称
	public String cityId;//唯一标识
	public int type;
	public String name;//搜索名称
}
