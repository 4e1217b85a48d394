/*
 * One entry in a delivery order's status timeline, Gson-mapped with title, description, time,
 * status flag and coordinates. It can also hold a nested record of the pickup, drop-off and user
 * locations for a city order.
 */
package com.alrevex.bean.takeaway;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * <p>
 * 描述：配送订单状态信息
 */
public class TakeawayOrderStatusItemBean implements Serializable {
	public int type = 0; // 配送状态类型
	public String title;// 标题<br>
	@SerializedName("content")
	public String orderDescription;// 提示性描述<br>
	@SerializedName("dateTime")
	public long orderTime;
	@SerializedName("flag")
	public int status;// 订单状态

	public double longitude;
	public double latitude;

	public static class CityOrderInfo implements Serializable {
		public String order_no;
		public String from_addr;
		public double from_lng;
		public double from_lat;
		public String to_addr;
		public double to_lng;
		public double to_lat;
		public String user_id;
		public String mobile;
		public double user_lng;
		public double user_lat;
		public String avatar;
	}

	public CityOrderInfo cityOrderInfo;
}
