/*
 * Holds after-sale application records: body summarises the order's amounts, type and status, and
 * list carries each RefundMessageBean record.
 */
package com.normelin.royal.okhttpengine.response;

import com.normelin.royal.activity.mine.RefundMessageBean;

import java.util.ArrayList;
import java.util.List;

public class GetApplyRecordListResponse extends BaseResponse {

	public Body body;

	public static class Body {
		public int is_logistics;

		public int is_returns;

		public double total;

		public int apply_type;

		public int roleid;

		public String userid;

		public String orderid;

		public double return_price;

		public int apply_status;

		public String storeid;

		public String sale_order_number;

		public String goods_id;

		public double max_re_total;

		/**
		 * Defaults to an empty list, so iterating it is possible even when no records are set.
		 */
		public List<RefundMessageBean> list = new ArrayList<RefundMessageBean>();
	}
}
