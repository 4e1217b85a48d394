/*
 * Response of quality-recommended stores. Each body holds store identity, logo, minimum order
 * price, send fare, distance, score, a reason text, a title, a promotion list and a list of store
 * goods.
 */
package com.alrevex.bean.takeaway.home;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 *
 * 组合文案，分店和活动IDS
 */
public class QualityRecommendResponse extends BaseMetaResponse {

    private List<QualityRecommendBody> body;


    public List<QualityRecommendBody> getBody() {
        return body;
    }

    public void setBody(List<QualityRecommendBody> body) {
        this.body = body;
    }

    /**
     * QualityRecommendBody and PromotionBean are non-static inner classes, so each instance needs
     * an enclosing QualityRecommendResponse.
     */
    public class QualityRecommendBody {
		public String userid;
		public String logo;
		public String storeid;
		public String storename;
        public String min_order_price;
        public String qualitypreferred_reason;
        public List<PromotionBean> promotionlist;
		public String send_fare;
        public double distance;
        public String title;
        public String store_score;
        public List<QualityRecommendStoreGoodBean> storeGoods;
    }

	public class PromotionBean {
			public String promotionId;
			public String iconUrl;
			/**
			 * promotionType is an int here, while the promotion entries in the nearby and search
			 * responses keep it as a string.
			 */
			public int promotionType;
			public String rule;
	}
}
