/*
 * Response whose body lists classes, each with a name, an int id and a list of goods that hold
 * only an id and a name.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;
import java.util.List;

public class TakeAwayGoodsSortResponse extends BaseMetaResponse {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {
        private String className;
        private int classid;
        /**
         * The qualified name BodyBean.GoodsListBean resolves to the same nested GoodsListBean
         * declared below.
         */
        private List<BodyBean.GoodsListBean> goodsList;

        public String getClassName() {
            return className;
        }

        public int getClassid() {
            return classid;
        }

        public List<BodyBean.GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public static class GoodsListBean implements Serializable {
            /**
             * The goods id is a string here while the class id is an int, so code that compares
             * the two must convert one of them.
             */
            private String goodsid;
            private String goodsName;

            public String getGoodsid() {
                return goodsid;
            }

            public String getGoodsName() {
                return goodsName;
            }
        }
    }
}
