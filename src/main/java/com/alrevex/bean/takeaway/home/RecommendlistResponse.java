/*
 * Response listing recommended goods, each giving storeid, goodsid, goods name, main picture, a
 * hot-recommend reason and a unit price kept as a string.
 */
package com.alrevex.bean.takeaway.home;

import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;

/**
 * 组合文案，分店和活动IDS
 */
public class RecommendlistResponse extends BaseMetaResponse {
	public ArrayList<RecommendlistResponseBody> body = new ArrayList();

	public static class RecommendlistResponseBody {
		public String storeid;
		
		public String goodsid;
		
		public String goods_name;

		public String main_pic;

		public String hotrecommend_reasons;

        public String unit_price;
    }
}
