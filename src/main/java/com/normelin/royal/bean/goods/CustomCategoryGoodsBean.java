/*
 * Read-only model with a Meta and a body that holds a next-page flag and a list of goods entries.
 * No level has setters or value-taking constructors, so its fields can only be filled by code that
 * writes fields directly, such as a reflection-based JSON parser.
 */
package com.normelin.royal.bean.goods;

import com.alrevex.bean.Meta;
import java.io.Serializable;
import java.util.List;

/**
 * 店铺自定义分类下的商品分页列表
 */
public class CustomCategoryGoodsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Meta meta;
    private BodyBean body;

    public Meta getMeta() {
        return meta;
    }

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {

        private static final long serialVersionUID = 1L;

        /** "1" 表示还有下一页 */
        private String is_next;
        /**
         * Never initialized here, so it stays null unless filled in; check it before iterating.
         */
        private List<ListBean> list;

        public String getIs_next() {
            return is_next;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {

            private static final long serialVersionUID = 1L;

            private String gid;
            private String goodsname;
            private String goods_img;
            /**
             * Both prices are strings, so any comparison or arithmetic needs an explicit parse
             * first.
             */
            private String price;
            private String min_price;

            public String getGid() {
                return gid;
            }

            public String getGoodsname() {
                return goodsname;
            }

            public String getGoods_img() {
                return goods_img;
            }

            public String getPrice() {
                return price;
            }

            public String getMin_price() {
                return min_price;
            }
        }
    }
}
