/*
 * Holds string constants for the city broadcast feature. One constant is the key for the home-city
 * broadcast; the rest are numeric codes, as strings, for the recommendation categories. The codes
 * run from 1 to 18, except that 13 is not assigned and 16 and 17 are declared out of order.
 */
package com.normelin.royal.util;

public class HomeCityWideUtil {
	// 城市广播（首页城市）
	public static final String City_Wide_Select_CityBroad = "CityWideSelectCityBroad";
	// 城市广播推荐类型-家装
	public static final String City_Wide_Type_Furnish = "1";
	// 城市广播推荐类型-社交
	public static final String City_Wide_Type_Sociality = "2";
	// 城市广播推荐类型-美食
	public static final String City_Wide_Type_Delicious = "3";
	// 城市广播推荐类型-医疗
	public static final String City_Wide_Type_Medical = "4";
	// 城市广播推荐类型-招聘
	public static final String City_Wide_Type_Recruitment = "5";
	// 城市广播推荐类型-娱乐
	public static final String City_Wide_Type_Distraction = "6";
	// 城市广播推荐类型-租房
	public static final String City_Wide_Type_Hourse = "7";
	// 城市广播推荐类型-生活
	public static final String City_Wide_Type_Live = "8";
	// 城市广播推荐类型-美容
	public static final String City_Wide_Type_Cosmetology = "9";
	// 城市广播推荐类型-汽车
	public static final String City_Wide_Type_CarLive = "10";
	// 城市广播推荐类型-旅游
	public static final String City_Wide_Type_Travel = "11";
	// 城市广播推荐类型-工厂
	public static final String City_Wide_Type_Factory = "12";
	/**
	 * Phone category, code 18, the highest code in this set.
	 */
	public static final String City_Wide_Type_PHONE = "18";
	// 城市广播推荐类型-综合
	public static final String City_Wide_Type_Comprehensive = "14";
	// 城市广播推荐类型-农产品
	public static final String City_Wide_Type_Countryside = "15";
	// 城市广播推荐类型-教育培训
	public static final String City_Wide_Type_Education = "17";
	// 城市广播推荐类型-实物产品
	public static final String City_Wide_Type_Market = "16";
}
