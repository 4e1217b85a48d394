/*
 * Holds a banner response: the inherited response fields plus a list of Body entries, each a set
 * of string fields with plain getters and setters.
 */
package com.alrevex.bean.index;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class StarBannerBean extends BaseMetaResponse {

    private List<Body> body;

    /**
     * Returns the list object itself, so a caller that adds or removes entries changes the bean's
     * own list; the field is null until something fills it.
     */
    public List<Body> getBody() {
        return body;
    }

    public static class Body {

        /**
         * Every field is a String, even is_list and the id fields, so callers compare them as text
         * and parse any number themselves.
         */
        private String store_userid;
        private String is_list;
        private String promImg;
        private String promid;
        private String promtype;
        private String storeOrGoodsId;
        private String title;

        public String getStore_userid() {
            return store_userid;
        }

        public void setStore_userid(String store_userid) {
            this.store_userid = store_userid;
        }

        public String getIs_list() {
            return is_list;
        }

        public void setIs_list(String is_list) {
            this.is_list = is_list;
        }

        public String getPromImg() {
            return promImg;
        }

        public void setPromImg(String promImg) {
            this.promImg = promImg;
        }

        public String getPromid() {
            return promid;
        }

        public void setPromid(String promid) {
            this.promid = promid;
        }

        public String getPromtype() {
            return promtype;
        }

        public void setPromtype(String promtype) {
            this.promtype = promtype;
        }

        public String getStoreOrGoodsId() {
            return storeOrGoodsId;
        }

        public void setStoreOrGoodsId(String storeOrGoodsId) {
            this.storeOrGoodsId = storeOrGoodsId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
