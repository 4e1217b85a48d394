/*
 * Response bean whose body is itself a list of goods records rather than a wrapper object, so
 * getBody() returns the list directly. Each record keeps every value as a string, including price,
 * sales and gdiscount. Callers must parse them before any arithmetic and must handle null or
 * non-numeric text.
 */
package com.alrevex.bean.index;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;
import java.util.List;

public class StarRecommendGoodsBean extends BaseMetaResponse {
    /**
     * Null when the response had no body; an empty list and a missing one are different cases.
     */
    private List<Body> body;

    public List<Body> getBody() {
        return body;
    }

    public static class Body implements Serializable {
        private String goods_img;
        private String goods_thumb;
        private String goodsname;
        private String gdiscount;
        private String price;
        private String sales;
        private String storename;
        private String gid;

        public String getGoods_img() {
            return goods_img;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public String getGdiscount() {
            return gdiscount;
        }

        public String getPrice() {
            return price;
        }

        public String getSales() {
            return sales;
        }

        public String getStorename() {
            return storename;
        }

        public String getGid() {
            return gid;
        }
    }
}
