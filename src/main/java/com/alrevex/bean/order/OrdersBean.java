/*
 * Mutable model for one order in a list, with nested Goods and OrderShipInfo types for line items
 * and the shipping address. Several values can arrive under two spellings (shipno/shipNo,
 * ordertotal/orderTotal), or with a user_* field as backup; their getters return the first value
 * that StringUtil.isEmpty does not treat as empty. equals and hashCode use only orderid, so
 * hash-based collections treat beans with the same id as one order. City-delivery display combines
 * cityOrderInfo with osid through isShowCityDeliver.
 */
package com.alrevex.bean.order;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.alrevex.utils.StringUtil;

import java.io.Serializable;
import java.util.List;

public class OrdersBean implements Serializable {

    /**
     * 快递信息
     */
    public static class OrderShipInfo implements Serializable {
        /**
         * The only field of OrderShipInfo; the whole shipping info is this one address string.
         */
        public String addr;
    }

    /**
     * Line item type, also used by OrderDetailBean. Every data field is public, including numeric
     * values such as price, nums and total, which are Strings, so getters and direct field access
     * reach the same values.
     */
    public static class Goods implements Serializable {
        public String gname;
        public String return_promise;
        public String gdiscount;
        public String booktime;
        public String max_re_total;
        public String goods_img;
        public String com_specivalue_id;
        public String gid;
        public String total;
        public String is_invoice;
        public String coupon_price;
        public String price;
        public String orderid;
        public String nums;
        public String ogid;
        public String goods_attr;
        public String goods_thumb;
        public String specstring;
        public String sale_order_number;
        public String refundMoney;
        public String service_status;
        public String orig_total;
        public String good_review_id;
        public String com_specivalue_name;
        public String operatime;
        /**
         * 商品评论的状态 1 未评论 2 追评 3 未回复 4 已回复
         */
        public int review_type = 3;
        // 商品没有评论显示哪个请求
        public String goodsCommentText = "";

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

        public String getGoods_attr() {
            return goods_attr;
        }

        public void setGoods_attr(String goods_attr) {
            this.goods_attr = goods_attr;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getOgid() {
            return ogid;
        }

        public void setOgid(String ogid) {
            this.ogid = ogid;
        }

        public String getGdiscount() {
            return gdiscount;
        }

        public void setGdiscount(String gdiscount) {
            this.gdiscount = gdiscount;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getNums() {
            return nums;
        }

        public void setNums(String nums) {
            this.nums = nums;
        }

        public String getService_status() {
            return service_status;
        }

        public void setService_status(String service_status) {
            this.service_status = service_status;
        }

        public String getCom_specivalue_id() {
            return com_specivalue_id;
        }

        public void setCom_specivalue_id(String com_specivalue_id) {
            this.com_specivalue_id = com_specivalue_id;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getSpecstring() {
            return specstring;
        }

        public void setSpecstring(String specstring) {
            this.specstring = specstring;
        }

        public String getMax_re_total() {
            return max_re_total;
        }

        public void setMax_re_total(String max_re_total) {
            this.max_re_total = max_re_total;
        }

        public String getSale_order_number() {
            return sale_order_number;
        }

        public void setSale_order_number(String sale_order_number) {
            this.sale_order_number = sale_order_number;
        }

        /**
         * Unless set, returns 3, the value the field starts with.
         */
        public int getReview_type() {
            return review_type;
        }

        public void setReview_type(int review_type) {
            this.review_type = review_type;
        }

        /**
         * Starts as an empty string rather than null, so callers can use it without a null check
         * until someone sets null.
         */
        public String getGoodsCommentText() {
            return goodsCommentText;
        }

        public void setGoodsCommentText(String goodsCommentText) {
            this.goodsCommentText = goodsCommentText;
        }
    }

    /**
     * Starts true, unlike the other flags here, which default to false or 0.
     */
    public boolean deliverSendStatus = true;

    //是否一键催单状态
    public String user_do_later;
    /**
     * Paired with user_do_later; both are String flags with no helper that turns them into
     * booleans.
     */
    public String store_do_later;

    public boolean isChecked = false;
    /**
     * May be null; isShowCityDeliver checks for null before calling into it.
     */
    public CityOrderInfoBean cityOrderInfo;

    //1 待支付  2 待发货  3 待收货  4 已完成  5 已经退货 6 已取消
    public int is_review;
    public String rolesid;
    public String points_fare;
    public String change_price;
    public String jf;
    /**
     * osid is private and read inside this class through getOsid(), while most other fields are
     * public.
     */
    private int osid;
    public String invoice_fare;
    public String catchtime;
    public String from_address;
    public String consignee_mobile;
    public String from_city_id;
    public String logo;
    public String last_time;
    public String storename;
    public String ship_code;
    public String storeid;
    public String order_url;
    public String from_pca;
    public String consignee_name;
    public String remark;
    public String name;
    public String sid;
    public String from_province_id;
    public String numtotal;
    public String phone;
    public String is_city_eval;
    public String from_area_id;
    public String photo;
    public String retailid;
    public String order_source;
    public String scid;
    public String to_province_id;
    public String is_city_deliver;
    public String shipNo;
    /**
     * Both spellings are kept: getShipno prefers shipno and falls back to shipNo. Reading either
     * field directly skips that fallback.
     */
    public String shipno;
    public String is_city_wide;
    public String gettime;
    public String packing_fare;
    public String to_city_id;
    public String fare;
    public String maketIncome;
    public String invoice;
    public String is_returngoods;
    public String user_del;
    public String orderid;
    public String to_area_id;
    public String orderGoodsOldTotal;
    public String store_del;
    public String orderRefundMoney;
    public OrderShipInfo orderShipInfo;
    public String userid;
    public String sendtime;
    public String store_address;
    public String userOrderRebate;
    public String is_city_track;
    public String store_phone;
    public String status;
    public String city_order_no;
    public String catchtimeStr;
    public String storeUserid;
    public String total_amount;
    public String takeout_sorder_no;
    public String city_courier_info;
    public String invoice_title;
    public String sendway;
    /**
     * An int here, while OrderDetailBean stores sendwayType as a String.
     */
    public int sendwayType;
    public String orderTotal;
    /**
     * getOrdertotal prefers this field over orderTotal; setOrdertotal writes only this one.
     */
    public String ordertotal;
    public String ordersid;
    public String ship_name;
    public String add_version;
    /**
     * Read by isRefundApplyFinish together with takeout_sorder_no.
     */
    public int takeout_afterState;
    public String to_pca;
    public String to_address;

    @SerializedName("order_type")
    public int orderType = 1;
    public List<Goods> goods;

    public String getCity_order_no() {
        return city_order_no;
    }

    public void setCity_order_no(String city_order_no) {
        this.city_order_no = city_order_no;
    }

    //是否属于未改造的同城物流
    public boolean isCityWdeExpress() {
        // Only the exact string "1" yields true; null or "0" yields false without throwing.
        return "1".equals(is_city_wide);
    }
    public boolean isCityEval() {
        return "1".equals(is_city_eval);
    }

    public void setIs_city_eval(String is_city_eval) {
        this.is_city_eval = is_city_eval;
    }

    public String getIs_city_eval() {
        return is_city_eval;
    }

    public boolean isCityTrack() {
        return "1".equals(is_city_track);
    }

    /**
     * All three conditions must hold, and the null check comes first so that cityOrderInfo is
     * never dereferenced when absent. For example, with osid 3 and is_city_deliver "1" the result
     * is true, while osid 2 or is_city_deliver "0" gives false.
     */
    public boolean isShowCityDeliver() {
        return cityOrderInfo != null && 3 == getOsid() && cityOrderInfo.isCityDeliver();
    }

    /**
     * Two beans are equal only when this orderid is non-empty by TextUtils.isEmpty and equals the
     * other's orderid. A bean with a null or empty orderid is therefore unequal even to itself,
     * which means a set cannot find such a bean again.
     */
    @Override
    public boolean equals(Object o) {
        boolean ret = false;
        if (o != null && o instanceof OrdersBean) {
            OrdersBean ob = (OrdersBean) o;
            ret = !TextUtils.isEmpty(orderid) && orderid.equals(ob.orderid);
        }
        return ret;
    }

    @Override
    public int hashCode() {
        // Matches equals: beans with the same orderid get the same hash, and a null orderid hashes
        // to 0.
        return orderid != null ? orderid.hashCode() : 0;
    }

    public String getJf() {
        return jf;
    }

    public void setJf(String jf) {
        this.jf = jf;
    }

    private boolean isRefundApplyFinish() {
        // True only when takeout_sorder_no is not empty and takeout_afterState is 4, 0 or 5. For
        // example, state 5 with a takeout number gives true, state 3 gives false, and any state
        // gives false when StringUtil.isEmpty reports the number empty.
        if (!StringUtil.isEmpty(takeout_sorder_no) && (takeout_afterState == 4 || takeout_afterState ==
                0 || takeout_afterState == 5)) {
            // 4 已退货，0,5没有申请售后
            return true;
        }
        return false;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setShipno(String shipno) {
        this.shipno = shipno;
    }

    public String getShipno() {
        // If StringUtil.isEmpty judges shipno empty, returns shipNo instead; for example, shipno
        // judged empty and shipNo "A1" gives "A1". When both are empty, the result is whatever
        // shipNo holds, possibly null.
        if (!StringUtil.isEmpty(shipno)) {
            return shipno;
        }
        return shipNo;
    }

    public void setSendway(String sendway) {
        this.sendway = sendway;
    }

    public String getSendway() {
        return sendway;
    }

    //    4 门店自提
    //    5 同城配送
    //    6 隔日到货
    //    7 加急配送
    public int smid;

    public int getSmid() {
        return smid;
    }

    public void setSmid(int smid) {
        this.smid = smid;
    }

    public String getShip_name() {
        return ship_name;
    }

    public void setShip_name(String ship_name) {
        this.ship_name = ship_name;
    }

    public void setOrdertotal(String ordertotal) {
        this.ordertotal = ordertotal;
    }

    public String getOrdertotal() {
        // Same fallback as getShipno: when ordertotal is judged empty, orderTotal is returned,
        // even if that is also empty or null.
        if (!StringUtil.isEmpty(ordertotal)) {
            return ordertotal;
        }
        return orderTotal;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getStoreid() {
        return storeid;
    }

    //    0: 商家还没有上传物流信息  物流单号查询
    //    4：商家已经上传物流信息 物流单号查询
    //    5: 免费下线自取
    //    6: 免费上面自取
    //    7：商家没有揽件时间 隐藏此栏
    public void setCatchtime(String catchtime) {
        this.catchtime = catchtime;
    }

    public String getCatchtime() {
        return catchtime;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getStorename() {
        return storename;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo() {
        return logo;
    }

    // 6 自送 ，5 自送, 4 物流单号 , 7,同城配送
    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        // Falls back to user_nickname when StringUtil.isEmpty judges name empty; reading the name
        // field directly skips this.
        if (!StringUtil.isEmpty(name)) {
            return name;
        }
        return user_nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        // Falls back to user_phone in the same way as getName.
        if (!StringUtil.isEmpty(phone)) {
            return phone;
        }
        return user_phone;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhoto() {
        // Falls back to user_photo in the same way as getName.
        if (!StringUtil.isEmpty(photo)) {
            return photo;
        }
        return user_photo;
    }

    public void setNumtotal(String numtotal) {
        this.numtotal = numtotal;
    }

    public String getNumtotal() {
        return numtotal;
    }

    public int getIs_review() {
        return is_review;
    }

    public void setIs_review(int is_review) {
        this.is_review = is_review;
    }

    public int getAfter_sale_status() {
        return after_sale_status;
    }

    public void setAfter_sale_status(int after_sale_status) {
        this.after_sale_status = after_sale_status;
    }

    /**
     * Also used by isShowCityDeliver, which compares the result with 3.
     */
    public int getOsid() {
        return osid;
    }

    public void setOsid(int osid) {
        this.osid = osid;
    }

    public int getReview_btn() {
        return review_btn;
    }

    public void setReview_btn(int review_btn) {
        this.review_btn = review_btn;
    }

    public int getAppend_btn() {
        return append_btn;
    }

    public void setAppend_btn(int append_btn) {
        this.append_btn = append_btn;
    }

    public int getReply_btn() {
        return reply_btn;
    }

    public void setReply_btn(int reply_btn) {
        this.reply_btn = reply_btn;
    }

    public void setGoods(List<Goods> goods) {
        this.goods = goods;
    }

    public List<Goods> getGoods() {
        return goods;
    }

    public String getIs_city_track() {
        return is_city_track;
    }

    public void setIs_city_track(String is_city_track) {
        this.is_city_track = is_city_track;
    }

    /**
     * These three flags are public ints that also have getters and setters; each stays 0 until
     * set.
     */
    public int review_btn; // 0 不可以评论 ，1可以评论
    public int append_btn; // 0 不可以追加评论，1可以追加评论
    public int reply_btn;// 0 无回复，1有回复

    /**
     * These three user_* fields are the backup values for getName, getPhone and getPhoto.
     */
    public String user_nickname;
    public String user_phone;
    public String user_photo;
    /**
     * An int with the same name as in OrderDetailBean; it is read through getAfter_sale_status.
     */
    public int after_sale_status;
}
