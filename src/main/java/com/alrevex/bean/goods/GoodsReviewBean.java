/*
 * Holds one goods review: ids, spec text, content, type, reviewer details and a creation time. It
 * also carries two optional nested AppenComm entries of the same shape, one for a follow-up
 * comment and one for the shop owner's reply. Only spec and the nested good_content start
 * non-null, as empty strings; every other reference field is null until set.
 */
package com.alrevex.bean.goods;

import java.io.Serializable;

public class GoodsReviewBean implements Serializable {

        private String good_review_id;
        private String goodsid;
        private String com_specivalue_name;
        private String good_content;
        private String orderid;
        private String review_type;
        private String photo;
        private String name;
        private String phone;
        /**
         * Stored as a long, whereas AppenComm keeps its own create_time as a String, so the main
         * review time and the nested times need different handling when shown.
         */
        private long create_time;
        private String userid;
        private String username;
        /**
         * Empty by default so it reads as blank rather than null until set; setSpec can still
         * store null.
         */
        private String spec = "";

        /**
         * 追评
         */
        private AppenComm appenComm;


        /**
         * 店主回复
         */
        private AppenComm shopkeeperComm;



        public void setGood_review_id(String good_review_id) {
            this.good_review_id = good_review_id;
        }

        public String getGood_review_id() {
            return good_review_id;
        }

        public void setGoodsid(String goodsid) {
            this.goodsid = goodsid;
        }

        public String getGoodsid() {
            return goodsid;
        }

        public void setCom_specivalue_name(String com_specivalue_name) {
            this.com_specivalue_name = com_specivalue_name;
        }

        public String getCom_specivalue_name() {
            return com_specivalue_name;
        }

        public void setGood_content(String good_content) {
            this.good_content = good_content;
        }

        public String getGood_content() {
            return good_content;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setReview_type(String review_type) {
            this.review_type = review_type;
        }

        public String getReview_type() {
            return review_type;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUserid() {
            return userid;
        }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhoto() {
        return photo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    /**
     * Non-static inner class used for both the follow-up comment and the shop owner's reply. Each
     * instance holds a reference to its enclosing review, which Java serialization writes along
     * with it.
     */
    public class AppenComm implements Serializable {

        /**
         * Empty by default, so a nested comment with no content reads as blank text rather than
         * null.
         */
        private String good_content = "";

        private String create_time;


        public void setGood_content(String good_content) {
            this.good_content = good_content;
        }

        public String getGood_content() {
            return good_content;
        }


        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getCreate_time() {
            return create_time;
        }
    }


    public void setAppenComm(AppenComm appenComm) {
        this.appenComm = appenComm;
    }

    public AppenComm getAppenComm() {
        return appenComm;
    }

    /**
     * Null when no reply was set. It has the same type as getAppenComm, so callers tell the two
     * apart only by which getter they use.
     */
    public AppenComm getShopkeeperComm() {
        return shopkeeperComm;
    }

    public void setShopkeeperComm(AppenComm shopkeeperComm) {
        this.shopkeeperComm = shopkeeperComm;
    }
}
