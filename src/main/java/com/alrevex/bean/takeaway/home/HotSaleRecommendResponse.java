/*
 * Response of hot-sale recommended goods, each item holding goods and store ids, names, a unit
 * price, a picture, a distance, monthly sales and like counts, and a reason text.
 */
package com.alrevex.bean.takeaway.home;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class HotSaleRecommendResponse extends BaseMetaResponse {
    /**
     * Starts null, unlike the list fields in sibling responses that start empty, so check getBody
     * for null before iterating.
     */
    private List<HotSaleRecommendBody> body;

    public List<HotSaleRecommendBody> getBody() {
        return body;
    }

    public void setBody(List<HotSaleRecommendBody> body) {
        this.body = body;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing HotSaleRecommendResponse
     * and cannot be created without one.
     */
    public class HotSaleRecommendBody {
        public String goodsid;
        public String goods_name;
        public int month_slaes_amount;
        public double distance;
        public String goods_desc;
        public int like_amount;
        public String storeid;
        public String hotrecommend_reasons;
        public String storename;
        public double unit_price;
        public String main_pic;
    }
}
