/*
 * Lists a store's pictures in body. Each Storepic mixes public picture path fields with private
 * fields reached through getters and setters.
 */
package com.normelin.royal.okhttpengine.response;

import java.util.ArrayList;
import java.util.List;

public class StorepicListResponse extends BaseResponse {
    /**
     * Starts as an empty list, so a body that is never assigned reads as empty rather than null.
     */
    public List<Storepic> body = new ArrayList<>();

    /**
     * Storepic is a non-static inner class, so each instance needs an enclosing
     * StorepicListResponse to be created.
     */
    public class Storepic {
        /**
         * spid and storeid are strings here, unlike the int ids in
         * ShopHomeDetailInfoResponse.ShopPic.
         */
        private String spid;
        private String storeid;
        public String pic_dir;
        public String pic_original;
        public String pic_thumb;
        public String factory_id;

        private String storeimg;
        private String operatime;
        private String storetumb;

        public String getSpid() {
            return spid;
        }

        public void setSpid(String spid) {
            this.spid = spid;
        }

        public String getStoreid() {
            return storeid;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        public String getStoreimg() {
            return storeimg;
        }

        public void setStoreimg(String storeimg) {
            this.storeimg = storeimg;
        }

        public String getOperatime() {
            return operatime;
        }

        public void setOperatime(String operatime) {
            this.operatime = operatime;
        }

        public String getStoretumb() {
            return storetumb;
        }

        public void setStoretumb(String storetumb) {
            this.storetumb = storetumb;
        }
    }
}
