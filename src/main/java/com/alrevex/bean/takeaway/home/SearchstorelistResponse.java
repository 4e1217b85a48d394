/*
 * Response of store search results. Each body is one store with its basic data, a list of matched
 * goods, a promotion list, an optional shake activity id and two expand flags.
 */
package com.alrevex.bean.takeaway.home;

import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;

/**
 * 分店搜索列表
 */
public class SearchstorelistResponse extends BaseMetaResponse {
	public ArrayList<SearchstorelistResponseBody> body = new ArrayList();

	public static class SearchstorelistResponseBodyGoodslist {
		public String goodsid;
		public String goods_name;
		public String unit_price;
	}

	public static class SearchstorelistResponseBodyPromotionlist {
		public String promotionId;
		public String promotionType;
		public String iconUrl;
		public String rule;
	}

	public static class SearchstorelistResponseBody {
		public String storeid;
		public String storename;
		public float score;
		public String logo;
		public String month_order_amount;
		public String send_fare;
		public String min_order_price;
		public boolean send_ddzt;
		public boolean send_wolian;
		public String avg_send_cost_time;
		public String is_store_closed;
        public double distance;
        /**
         * Both expand flags start false, and nothing in this class reads or sets them.
         */
        public boolean goodsIsExpande;
        public boolean salesIsExpande;
		/**
		 * goodslist and promotionlist start empty, so a result with no goods or promotions can
		 * still be iterated without null checks.
		 */
		public ArrayList<SearchstorelistResponseBodyGoodslist> goodslist = new ArrayList();
		public ArrayList<SearchstorelistResponseBodyPromotionlist> promotionlist = new ArrayList();

		/**
		 * 摇一摇活动ID
		 */
		public String shake_activity_id;

		/**
		 * 是否有摇一摇活动
		 *
		 * @return 结果
		 */
		public boolean isHaveShakeActivity() {
			// Returns the negation of StringUtil.isEmpty on shake_activity_id, the same check the
			// nearby list body uses.
			return !StringUtil.isEmpty(shake_activity_id);
		}
	}
}
