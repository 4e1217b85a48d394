/*
 * Response whose body holds an ArrayList of goods entries, each with a store type, id, cover,
 * name, visit count, keep flag, and cart, order and pay values as strings.
 */
package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;
import java.util.ArrayList;

public class RecentStoreRecordBean extends BaseMetaResponse {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {
        private ArrayList<GoodsBean> goods;

        /**
         * Returns the stored list itself, so changes a caller makes show up in this body.
         */
        public ArrayList<GoodsBean> getGoods() {
            return goods;
        }

        public static class GoodsBean implements Serializable {
            private String storeType;
            private String good_id;
            private String good_cover;
            private String good_name;
            /**
             * The visit count is a string here, unlike the int visit_num in RecentRecordBean, so
             * the two need conversion before they can be compared.
             */
            private String visit_num;
            private boolean keep;
            private String cart;
            private String order;
            private String pay;

            public String getStoreType() {
                return storeType;
            }

            public String getGood_id() {
                return good_id;
            }

            public String getGood_cover() {
                return good_cover;
            }

            public String getGood_name() {
                return good_name;
            }

            public String getVisit_num() {
                return visit_num;
            }

            /**
             * A boolean getter named getKeep rather than isKeep; an unset value reads false.
             */
            public boolean getKeep() {
                return keep;
            }

            public String getCart() {
                return cart;
            }

            public String getOrder() {
                return order;
            }

            public String getPay() {
                return pay;
            }
        }
    }
}
