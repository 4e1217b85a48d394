/*
 * Constants for the home page: an int request code, sort-order codes as strings, and the
 * entry-mode strings passed from JavaScript calls.
 */
package com.normelin.royal.util;

public class HomePageUtil {
	public static final int Home_Page_RequestCode = 11;
	// 默认排序
	public static final String Home_Page_Default_handle = "0";
	// 按销量排序
	public static final String Home_Page_Sales_handle = "1";
	// 按人气排序
	public static final String Home_Page_Popular_handle = "2";
	/**
	 * Fourth sort code, following default, sales and popularity.
	 */
	public static final String Home_Page_Review_handle = "3";
	// 直接使用默认城市广播（js调用）
	public static final String Home_Page_Auto_Into = "auto";
	// 扫一扫进入（js调用）
	public static final String Home_Page_Code_Into = "qr_code";
	// 城市广播（城市更改，js调用）
	public static final String Home_Page_CityChange = "city_change";
	// 城市广播（首页城市返回接口）
	public static final String Home_Page_Select_CityBroad = "HomePageSelectCityBroad";
}
