/*
 * Wraps the count in a Body with one int, so callers read getBody().getPromotionCount(). A missing
 * count reads as 0.
 */
package com.alrevex.bean.promotion;

import com.alrevex.response.BaseMetaResponse;

/**
 * 店铺已创建的促销活动个数
 */
public class MarketingPromotionCount extends BaseMetaResponse {

    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body {
        private int promotionCount;

        public int getPromotionCount() {
            return promotionCount;
        }
    }
}
