/*
 * Response for a page of featured goods. The body carries a url, a goods list and an int hasMore.
 * Each goods entry holds ids, name, picture, prices, service status, store name, remaining amount,
 * cash coupon and a list of icon strings.
 */
package com.alrevex.bean.takeaway.home;

import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-推荐：精品商品
 */
public class LessskusResponse extends BaseMetaResponse {

    public LessskusResponseBody body;

    public static class LessskusResponseBody {
        public String url;
        public ArrayList<LessskusResponseDatas> goodsList;
        /**
         * hasMore is private and read through getHasMore, while url and goodsList are public and
         * also have accessors; as an int rather than a boolean, it reads 0 until set.
         */
        private int hasMore;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public ArrayList<LessskusResponseDatas> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(ArrayList<LessskusResponseDatas> goodsList) {
            this.goodsList = goodsList;
        }

        public int getHasMore() {
            return hasMore;
        }

        public void setHasMore(int hasMore) {
            this.hasMore = hasMore;
        }


    }

    public static class LessskusResponseDatas {
        public String goodsid;

        public String storeid;

        public String goods_name;

        public String main_pic;

        /**
         * Prices, amounts and the coupon are strings, so any arithmetic on them needs parsing
         * first.
         */
        public String unit_price;

        public String service_status;

        public String storename;

        public String remain_amount;

        public String cash_coupon;

        public String discount_price;

        public List<String> iconList;
    }
}
