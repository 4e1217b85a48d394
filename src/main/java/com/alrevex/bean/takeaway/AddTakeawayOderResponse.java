/*
 * Holds the parsed reply to adding a takeaway order. Gson fills body from the "body" key, and Body
 * carries the payment fields, such as trade number, amount, notify URL and order time, each read
 * from the snake_case key named in its annotation.
 */
package com.alrevex.bean.takeaway;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

public class AddTakeawayOderResponse extends BaseMetaResponse {

	@SerializedName(value = "body")
	public Body body;

	public class Body {
		@SerializedName(value = "subject")
		public String subject;

		@SerializedName(value = "user_type")
		public String userType;

		@SerializedName(value = "trade_no")
		public String tradeNo;

		@SerializedName(value = "notify_url")
		public String notifyUrl;

		@SerializedName(value = "amount")
		public int amount;

		@SerializedName(value = "origin")
		public String origin;

		@SerializedName(value = "user_id")
		public String userId;

		@SerializedName(value = "biz_type")
		public String bizType;

		@SerializedName(value = "order_time")
		public String orderTime;
	}
}
