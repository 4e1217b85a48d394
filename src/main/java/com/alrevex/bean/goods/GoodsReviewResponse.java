/*
 * Wraps review results: body holds four count fields kept as Strings and the review list, which
 * starts empty so it is non-null until replaced.
 */
package com.alrevex.bean.goods;

import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;

public class GoodsReviewResponse extends BaseMetaResponse {
    public GoodsReviewResponseBody body;

    public static class GoodsReviewResponseBody{
        public String alltotal;
        public String positive_total;
        public String moderate_total;
        public String negativeTotal;


        public ArrayList<GoodsReviewBean> comment = new ArrayList<>();
    }
}
