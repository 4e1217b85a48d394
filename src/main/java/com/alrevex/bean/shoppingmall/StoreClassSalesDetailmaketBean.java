/*
 * Response for a paged list of goods with sales figures. The body holds a total count, a last-page
 * flag and one ListBean per goods item.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class StoreClassSalesDetailmaketBean extends  BaseMetaResponse {

    public BodyBean body;

    public  static  class BodyBean {
        /**
         * Taken from the response as given; nothing here computes it from the list, so it need not
         * equal list.size() on a page.
         */
        public int total_num;
        public boolean isLastPage;
        /**
         * gdiscount : 10000000
         * sales : 688
         * last_time : 1
         * goodsname : 测试方兴
         * inventory : 140
         * operatime : 1494490446
         * gid : 3480
         */

        public List<ListBean> list;

        /**
         * Every field is a String, even numeric ones such as sales, inventory and gid, so callers
         * must parse them before any arithmetic.
         */
        public static class ListBean {
            public String gdiscount;
            public String goods_url;
            public String goods_thumb;
            public String sales;
            public String last_time;
            public String main_pic;
            public String goodsname;
            public String inventory;
            public String operatime;
            public String gid;

        }
    }
}
