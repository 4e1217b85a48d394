/*
 * Response whose body groups goods: each Body has a categoryname and a goodslList of GoodList
 * entries. Each entry also has categoryName and categoryRandom setters, so both values can be set
 * on it after parsing.
 */
package com.alrevex.bean.index;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;
import java.util.List;

public class CategoryAndGoodsListBean extends BaseMetaResponse {
    private List<Body> body;

    public List<Body> getBody() {
        return body;
    }

    public static class Body implements Serializable {
        private String categoryname;
        private List<GoodList> goodslList;

        public String getCategoryname() {
            return categoryname;
        }

        public List<GoodList> getGoodslList() {
            return goodslList;
        }
    }

    public static class GoodList implements Serializable {
        private String gid;
        /**
         * Has a setter but no getter here, so it is read out only through reflection or
         * serialization; it is separate from Body's categoryname.
         */
        private String categoryName;
        /**
         * Plain int defaulting to 0; setCategoryRandom stores any value, and nothing here draws a
         * random number.
         */
        private int categoryRandom;
        private String goodsname;
        private String gdiscount;
        private String price;
        private String goods_thumb;
        private String sales;

        public String getGid() {
            return gid;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public int getCategoryRandom() {
            return categoryRandom;
        }

        public void setCategoryRandom(int categoryRandom) {
            this.categoryRandom = categoryRandom;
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

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getSales() {
            return sales;
        }
    }
}
