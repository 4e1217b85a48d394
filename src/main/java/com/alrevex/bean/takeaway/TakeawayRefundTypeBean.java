/*
 * Gson-mapped refund type entry holding two int ids and its display text.
 */
package com.alrevex.bean.takeaway;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 描述：获取退款类型
 */
public class TakeawayRefundTypeBean implements Serializable {
	@SerializedName("refundtype_id")
	public int refundTypeId;
	@SerializedName("type_id")
	public int typeId ;
	@SerializedName("type_val")
	public String typeVal;
}
