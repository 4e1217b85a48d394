/*
 * Holds one order as a plain mutable bean. It carries order-level amounts and status codes, store
 * and buyer ids, a delivery AddressBean and a list of GoodsBean lines, each read and written
 * through a getter and setter pair. Nearly every value, numeric ones included, is stored as a
 * String, so the text is kept as received and parsing is left to callers. The only ints are
 * is_returngoods and the two review fields in GoodsBean. Setters accept any value, null included,
 * and nothing cross-checks fields such as num_total against the goods list.
 */
package com.alrevex.bean.shops;

import java.io.Serializable;
import java.util.List;

/**
 * 订单封装类
 */
public class OrderBodyBean implements Serializable {


    /**
     * after_sale_status : 2
     * catchtime : 1467726490
     * fare : 0.01
     * get_endtime : 1469540890
     * invoice : 个人*购买T恤
     * invoice_fare : 0
     * is_city_deliver : 0
     * is_returngoods : -1
     * is_review : 0
     * num_total : 2
     * order_total : 0.51
     * orderid : 11361223112385
     * osid : 3
     * pay_endtime : 1467726490
     * photo : oper/shop/photo/2016/07/04/577b850cadb19.png
     * points_fare : 0.5
     * remark :
     * sendway : 0
     * ship_name : 韵达快递
     * shipno : 1212111
     * smid :
     * status : 6
     * storeid : 1194
     * suserid : 6842
     * userid : 4443
     */

    private AddressBean address;
    /**
     * Kept as text, 2 in the sample; nothing in this class maps the code to a meaning.
     */
    private String after_sale_status;
    /**
     * catchtime, get_endtime and pay_endtime are numeric timestamps held as text. Parse them
     * before comparing, because String comparison orders by characters, so values of different
     * lengths sort wrongly.
     */
    private String catchtime;
    /**
     * fare, order_total, points_fare and invoice_fare hold decimal text such as 0.01 or 0.51.
     * Parsing them as integers fails on the decimal point, so read them as decimal numbers.
     */
    private String fare;
    private String get_endtime;
    private String invoice;
    private String invoice_fare;
    private String is_city_deliver;
    /**
     * The only int among the order-level fields, so it reads 0 until set rather than null. The
     * sample sends -1, which callers must keep apart from that default 0.
     */
    private int is_returngoods;
    private String is_review;
    private String logo;
    private String name;
    /**
     * Item count as text, 2 in the sample; no code here checks it against the size of goods.
     */
    private String num_total;
    private String order_total;
    private String orderid;
    private String osid;
    private String pay_endtime;
    private String phone;
    private String photo;
    private String points_fare;
    private String remark;
    private String sendway;
    private String ship_name;
    private String shipno;
    private String smid;
    private String status;
    private String stelephone;
    private String storeid;
    private String storename;
    private String suserid;
    private String userid;
    /**
     * Null until set, as with every reference field here, so callers reading goods early must
     * handle null.
     */
    private List<GoodsBean> goods;

    /**
     * Returns the stored AddressBean itself, so edits through the result change this order; null
     * if none was set.
     */
    public AddressBean getAddress() {
        return address;
    }

    /**
     * Stores the reference given, null included. No copy is made, so later edits to that
     * AddressBean show through getAddress.
     */
    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public String getAfter_sale_status() {
        return after_sale_status;
    }

    public void setAfter_sale_status(String after_sale_status) {
        this.after_sale_status = after_sale_status;
    }

    public String getCatchtime() {
        return catchtime;
    }

    public void setCatchtime(String catchtime) {
        this.catchtime = catchtime;
    }

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public String getGet_endtime() {
        return get_endtime;
    }

    public void setGet_endtime(String get_endtime) {
        this.get_endtime = get_endtime;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getInvoice_fare() {
        return invoice_fare;
    }

    public void setInvoice_fare(String invoice_fare) {
        this.invoice_fare = invoice_fare;
    }

    public String getIs_city_deliver() {
        return is_city_deliver;
    }

    public void setIs_city_deliver(String is_city_deliver) {
        this.is_city_deliver = is_city_deliver;
    }

    /**
     * Returns the raw int unchanged; a -1 as in the sample and the unset default 0 are different
     * values.
     */
    public int getIs_returngoods() {
        return is_returngoods;
    }

    public void setIs_returngoods(int is_returngoods) {
        this.is_returngoods = is_returngoods;
    }

    public String getIs_review() {
        return is_review;
    }

    public void setIs_review(String is_review) {
        this.is_review = is_review;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum_total() {
        return num_total;
    }

    public void setNum_total(String num_total) {
        this.num_total = num_total;
    }

    public String getOrder_total() {
        return order_total;
    }

    public void setOrder_total(String order_total) {
        this.order_total = order_total;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOsid() {
        return osid;
    }

    public void setOsid(String osid) {
        this.osid = osid;
    }

    public String getPay_endtime() {
        return pay_endtime;
    }

    public void setPay_endtime(String pay_endtime) {
        this.pay_endtime = pay_endtime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPoints_fare() {
        return points_fare;
    }

    public void setPoints_fare(String points_fare) {
        this.points_fare = points_fare;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSendway() {
        return sendway;
    }

    public void setSendway(String sendway) {
        this.sendway = sendway;
    }

    public String getShip_name() {
        return ship_name;
    }

    public void setShip_name(String ship_name) {
        this.ship_name = ship_name;
    }

    public String getShipno() {
        return shipno;
    }

    public void setShipno(String shipno) {
        this.shipno = shipno;
    }

    public String getSmid() {
        return smid;
    }

    public void setSmid(String smid) {
        this.smid = smid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStelephone() {
        return stelephone;
    }

    public void setStelephone(String stelephone) {
        this.stelephone = stelephone;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getSuserid() {
        return suserid;
    }

    public void setSuserid(String suserid) {
        this.suserid = suserid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Returns the list reference held by this bean, not a copy, so adding or removing items
     * through it changes the order's goods. Null until setGoods is called or the field is
     * otherwise filled.
     */
    public List<GoodsBean> getGoods() {
        return goods;
    }

    /**
     * Keeps the caller's list as is, so later changes the caller makes to that list show through
     * getGoods.
     */
    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    /**
     * Address block of the order: address text, phone, consignee and a remark, all Strings stored
     * without checks.
     */
    public static class AddressBean {
        /**
         * remark :
         */

        private String remark;
        private String addr;
        private String tel;
        private String consignee;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }
    }

    /**
     * One line of the order: goods id and name, spec text, quantities, price, discount and
     * after-sale status, mostly as Strings.
     */
    public static class GoodsBean {
        /**
         * gdiscount : 100000
         * sale_order_number : gid20160612175645_100048
         * total : 2
         * gid : gid20160612175645
         * gname : 测试1
         * specstring : 黄色*42*啦啦
         * ogid : 10071
         * nums : 123
         * service_status : 3
         * max_re_total : 2
         */

        private String gdiscount;
        private String goods_thumb;
        private String goods_img;
        private String sale_order_number;
        /**
         * total, nums and max_re_total are separate text fields, 2, 123 and 2 in the sample; no
         * method here derives one from another.
         */
        private String total;
        private String gid;
        private String gname;
        private String specstring;
        private String ogid;
        private String nums;
        private String max_re_total;
        private String price;
        /**
         * good_review_id and review_type are ints, so when unset they read as 0, not null.
         */
        private int good_review_id;
        private int review_type;
        /**
         * Text like the order's own status fields; the sample gives 3.
         */
        private String service_status;

        /**
         * This getter and every accessor below only read or replace one field; none parse or
         * validate the text.
         */
        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getGdiscount() {
            return gdiscount;
        }

        public void setGdiscount(String gdiscount) {
            this.gdiscount = gdiscount;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public String getSale_order_number() {
            return sale_order_number;
        }

        public void setSale_order_number(String sale_order_number) {
            this.sale_order_number = sale_order_number;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getGname() {
            return gname;
        }

        public void setGname(String gname) {
            this.gname = gname;
        }

        public String getSpecstring() {
            return specstring;
        }

        public void setSpecstring(String specstring) {
            this.specstring = specstring;
        }

        public String getOgid() {
            return ogid;
        }

        public void setOgid(String ogid) {
            this.ogid = ogid;
        }

        public String getNums() {
            return nums;
        }

        public void setNums(String nums) {
            this.nums = nums;
        }

        public String getMax_re_total() {
            return max_re_total;
        }

        public void setMax_re_total(String max_re_total) {
            this.max_re_total = max_re_total;
        }

        /**
         * Returns 0 when no review id was ever set, since int fields start at zero.
         */
        public int getGood_review_id() {
            return good_review_id;
        }

        public void setGood_review_id(int good_review_id) {
            this.good_review_id = good_review_id;
        }

        public int getReview_type() {
            return review_type;
        }

        public void setReview_type(int review_type) {
            this.review_type = review_type;
        }

        public String getService_status() {
            return service_status;
        }

        public void setService_status(String service_status) {
            this.service_status = service_status;
        }
    }
}
