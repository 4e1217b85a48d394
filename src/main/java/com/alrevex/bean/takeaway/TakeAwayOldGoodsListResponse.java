/*
 * Response whose body lists goods, each with a main picture, name, minimum price, sales and
 * inventory as strings plus an int goods id.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;
import java.util.List;

public class TakeAwayOldGoodsListResponse extends BaseMetaResponse {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {
        private String mainPic;
        private String goodsName;
        /**
         * Price, sales and inventory are strings, so sorting or comparing them by number needs
         * parsing first.
         */
        private String minPrice;
        private String sales;
        private String inventory;
        /**
         * An int here, while TakeAwayGoodsSortResponse keeps goodsid as a string.
         */
        private int goodsid;

        public String getMainPic() {
            return mainPic;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public String getSales() {
            return sales;
        }

        public String getInventory() {
            return inventory;
        }

        public int getGoodsid() {
            return goodsid;
        }
    }
}
