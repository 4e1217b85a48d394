/*
 * Holds the order-confirmation payload. BodyBean keeps the amounts as strings and nests beans for
 * the address, store, goods lines, promotions and send configs. Most members are plain getter and
 * setter pairs. The derived value comes from getPromotionalBeens: it copies promotionList when
 * that is non-null, and otherwise sums each goods line's coupons times num and adds at most one
 * coupon-deduction entry, formatted by doubleFormatMoney2. In that fallback the method also writes
 * the public singleCash field, so singleCash shows the total from the last such call.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.bean.goods.WoLianCustomBean;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseMetaResponse and adds a single body field that carries the whole confirmation
 * payload.
 */
public class TAOrderConfirmResponse extends BaseMetaResponse {


    /**
     * Stays null until setBody is called or a mapper fills it; getBody hands it back unchanged.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Order-level data: string amounts, promotions, address, store, goods lines and send configs.
     * Its two methods with logic are getPromotionalBeens and doubleFormatMoney2.
     */
    public static class BodyBean {

        /**
         * These amounts are kept as text, and nothing in this class parses or checks them.
         */
        private String coupon_balance;
        private String discount_amount;
        private String order_coupon_amount;
        private String order_packing_fare;
        private String order_total_amount;
        private String totalPrice;

        private String promotionTotalPrice;

        /**
         * Public and also exposed by accessors. When it is non-null, getPromotionalBeens copies it
         * as is. When it is null, that method builds its result from goods instead.
         */
        public List<PromotionListBean> promotionList;

        private AddressBean address;
        private StoreInfoBean storeInfo;
        /**
         * Read by the fallback in getPromotionalBeens, which uses each line's coupons and num
         * strings.
         */
        private List<GoodsBean> goods;

        /**
         * Public fields with no accessors in this class; nothing here reads or writes them.
         */
        public ArrayList<StoreSendConfigList> storeSendConfigList;
        public int deliverCodeAging;
        public String smid;


        /**
         * Body-level type; it is separate from the promotionType each PromotionListBean carries.
         */
        private String promotionType;
        /**
         * Public, and in this file it is written only by the fallback path of getPromotionalBeens.
         * It keeps its old value when promotionList is non-null.
         */
        public double singleCash;

        /**
         * 有促销列表时直接返回其副本；否则按商品代金券累计 singleCash，大于0时追加一条代金券抵扣项
         */
        public List<PromotionListBean> getPromotionalBeens() {
            // A new list on every call means callers can add or remove entries without changing
            // promotionList. addAll copies references, though, so edits to an element are seen
            // through both lists.
            List<PromotionListBean> promotionalBeens = new ArrayList<>();
            // The test is for null only, so an empty but non-null promotionList returns an empty
            // list and skips the coupon fallback entirely.
            if (promotionList != null) {
                promotionalBeens.addAll(promotionList);
            } else {
                // flag picks the name and maybe value of the coupon entry. It drops to false only
                // when the scan meets a type "1" entry whose isMaybe is true, and the scan covers
                // promotionalBeens as it stands at this point.
                boolean flag = true;
                for (PromotionListBean item : promotionalBeens) {
                    if ("1".equals(item.getPromotionType())) {
                        if (item.isMaybe() == true) {
                            flag = false;
                            break;
                        }
                    }
                }
                // Reset before summing so repeated calls give the same total instead of adding
                // onto the previous one.
                singleCash = 0;
                for (GoodsBean order : getGoods()) {
                    // A line is skipped when StringUtil.isEmpty reports either string as empty. A
                    // non-numeric string makes parseDouble throw NumberFormatException out of this
                    // method.
                    if (!StringUtil.isEmpty(order.getCoupons()) && !StringUtil.isEmpty(order.getNum())) {
                        // Example: a line with coupons "2.5" and num "2" adds 5.0, and a line with
                        // coupons "1" and num "3" adds 3.0, so singleCash ends at 8.0.
                        singleCash += Double.parseDouble(order.getCoupons()) * Double.parseDouble(order.getNum());
                    }
                }
                // A total of zero, or below zero, adds no entry, so in that case the result is an
                // empty list.
                if(singleCash > 0){
                    PromotionListBean cartDiscountBean = new PromotionListBean();
                    // flag true gives the plain name with setMaybe(true); flag false gives the
                    // name with the added bracket note and setMaybe(false).
                    if (flag) {
                        cartDiscountBean.setPromotionName("指定商品代金券抵扣");
                        cartDiscountBean.setMaybe(true);
                    } else {
                        cartDiscountBean.setPromotionName("指定商品代金券抵扣(不与满抵优惠同享)");
                        cartDiscountBean.setMaybe(false);
                    }
                    // The summed value is stored as text: 8.0 becomes "8.00".
                    cartDiscountBean.setHypothecatePrice(doubleFormatMoney2(singleCash));
                    // Type "3" marks this built entry, while the scan above looks for type "1"
                    // entries.
                    cartDiscountBean.setPromotionType("3");
                    promotionalBeens.add(cartDiscountBean);
                }
            }

            return promotionalBeens;
        }
        /**
         * The pattern requires at least one integer digit and exactly two decimals, with no
         * grouping. Rounding is DecimalFormat's default HALF_EVEN, so 3.125 gives "3.12" and 0.5
         * gives "0.50". The decimal separator comes from the default locale. A new formatter on
         * each call means no DecimalFormat instance is shared between calls or threads.
         */
        public String doubleFormatMoney2(double money) {
            DecimalFormat format = new DecimalFormat("########################0.00");
            return format.format(money);
        }


        public String getPromotionType() {
            return promotionType;
        }

        public void setPromotionType(String promotionType) {
            this.promotionType = promotionType;
        }

        public AddressBean getAddress() {
            return address;
        }

        public void setAddress(AddressBean address) {
            this.address = address;
        }

        public String getCoupon_balance() {
            return coupon_balance;
        }

        public void setCoupon_balance(String coupon_balance) {
            this.coupon_balance = coupon_balance;
        }

        public String getDiscount_amount() {
            return discount_amount;
        }

        public void setDiscount_amount(String discount_amount) {
            this.discount_amount = discount_amount;
        }

        public String getOrder_coupon_amount() {
            return order_coupon_amount;
        }

        public void setOrder_coupon_amount(String order_coupon_amount) {
            this.order_coupon_amount = order_coupon_amount;
        }

        public String getOrder_packing_fare() {
            return order_packing_fare;
        }

        public void setOrder_packing_fare(String order_packing_fare) {
            this.order_packing_fare = order_packing_fare;
        }

        public String getOrder_total_amount() {
            return order_total_amount;
        }

        public void setOrder_total_amount(String order_total_amount) {
            this.order_total_amount = order_total_amount;
        }

        public String getPromotionTotalPrice() {
            return promotionTotalPrice;
        }

        public void setPromotionTotalPrice(String promotionTotalPrice) {
            this.promotionTotalPrice = promotionTotalPrice;
        }

        public StoreInfoBean getStoreInfo() {
            return storeInfo;
        }

        public void setStoreInfo(StoreInfoBean storeInfo) {
            this.storeInfo = storeInfo;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        public List<PromotionListBean> getPromotionList() {
            return promotionList;
        }

        public void setPromotionList(List<PromotionListBean> promotionList) {
            this.promotionList = promotionList;
        }

        /**
         * Delivery address. Every field is a String except isOn, and every field has a getter and
         * setter pair.
         */
        public static class AddressBean {

            private String addTime;
            private String addr;
            private String address;
            private String areaid;
            private String cityid;
            private String consignee;
            private String consignee_sex;
            private String floor_gate;
            /**
             * Its accessors are named isIsOn and setIsOn.
             */
            private boolean isOn;
            private String lastTime;
            private String latitude;
            private String longitude;
            private String pca;
            private String postcode;
            private String provid;
            private String sid;
            private String tel;
            private String userid;

            public String getAddTime() {
                return addTime;
            }

            public void setAddTime(String addTime) {
                this.addTime = addTime;
            }

            public String getAddr() {
                return addr;
            }

            public void setAddr(String addr) {
                this.addr = addr;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getAreaid() {
                return areaid;
            }

            public void setAreaid(String areaid) {
                this.areaid = areaid;
            }

            public String getCityid() {
                return cityid;
            }

            public void setCityid(String cityid) {
                this.cityid = cityid;
            }

            public String getConsignee() {
                return consignee;
            }

            public void setConsignee(String consignee) {
                this.consignee = consignee;
            }

            public String getConsignee_sex() {
                return consignee_sex;
            }

            public void setConsignee_sex(String consignee_sex) {
                this.consignee_sex = consignee_sex;
            }

            public String getFloor_gate() {
                return floor_gate;
            }

            public void setFloor_gate(String floor_gate) {
                this.floor_gate = floor_gate;
            }

            public boolean isIsOn() {
                return isOn;
            }

            public void setIsOn(boolean isOn) {
                this.isOn = isOn;
            }

            public String getLastTime() {
                return lastTime;
            }

            public void setLastTime(String lastTime) {
                this.lastTime = lastTime;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public String getPca() {
                return pca;
            }

            public void setPca(String pca) {
                this.pca = pca;
            }

            public String getPostcode() {
                return postcode;
            }

            public void setPostcode(String postcode) {
                this.postcode = postcode;
            }

            public String getProvid() {
                return provid;
            }

            public void setProvid(String provid) {
                this.provid = provid;
            }

            public String getSid() {
                return sid;
            }

            public void setSid(String sid) {
                this.sid = sid;
            }

            public String getTel() {
                return tel;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }
        }

        /**
         * One promotion line. It is either copied from promotionList or built by
         * getPromotionalBeens as the coupon-deduction entry.
         */
        public static class PromotionListBean {

            /**
             * 是否可用
             */
            private boolean disable;
            /**
             * These strings are never parsed in this class.
             */
            private String fullMoney;
            private String giftSkuName;
            private String giftSkuNum;
            private String giftSkuimg;
            /**
             * On the built coupon entry this holds singleCash formatted by doubleFormatMoney2, for
             * example "8.00".
             */
            private String hypothecatePrice;
            private String promotionId;
            private String promotionName;
            /**
             * getPromotionalBeens compares this to "1" during its scan and sets "3" on the entry
             * it builds.
             */
            private String promotionType;

            /**
             * Reads the private disable field; setMaybe below writes it. Because disable is
             * private, these two methods are the only way to reach it, and getPromotionalBeens
             * uses both.
             */
            public boolean isMaybe() {
                return disable;
            }

            public void setMaybe(boolean disable) {
                this.disable = disable;
            }

            public String getFullMoney() {
                return fullMoney;
            }

            public void setFullMoney(String fullMoney) {
                this.fullMoney = fullMoney;
            }

            public String getGiftSkuName() {
                return giftSkuName;
            }

            public void setGiftSkuName(String giftSkuName) {
                this.giftSkuName = giftSkuName;
            }

            public String getGiftSkuNum() {
                return giftSkuNum;
            }

            public void setGiftSkuNum(String giftSkuNum) {
                this.giftSkuNum = giftSkuNum;
            }

            public String getGiftSkuimg() {
                return giftSkuimg;
            }

            public void setGiftSkuimg(String giftSkuimg) {
                this.giftSkuimg = giftSkuimg;
            }

            public String getHypothecatePrice() {
                return hypothecatePrice;
            }

            public void setHypothecatePrice(String hypothecatePrice) {
                this.hypothecatePrice = hypothecatePrice;
            }

            public String getPromotionId() {
                return promotionId;
            }

            public void setPromotionId(String promotionId) {
                this.promotionId = promotionId;
            }

            public String getPromotionName() {
                return promotionName;
            }

            public void setPromotionName(String promotionName) {
                this.promotionName = promotionName;
            }

            public String getPromotionType() {
                return promotionType;
            }

            public void setPromotionType(String promotionType) {
                this.promotionType = promotionType;
            }
        }

        /**
         * One goods line of the order. Every value is text; only coupons and num are parsed here,
         * by getPromotionalBeens.
         */
        public static class GoodsBean {

            /**
             * Public fields that also have accessors below, so they can be reached either way.
             */
            public String charityFundMoney;//义卖商品金额
            public String povertyAlleviationMoney; //扶贫商品金额


            /**
             * Parsed as a double and multiplied by num in getPromotionalBeens; an empty value
             * leaves the line out of the sum.
             */
            private String coupons;
            private String discount;
            private String goodsDesc;
            private String goodsName;
            private String goodsid;
            private String goodsspeciid;
            private String goodstagid;
            private String inventory;
            private String limitNum;
            private String mainPic;
            private String mealBoxFare;
            private String mealBoxFareTotal;
            /**
             * The quantity string; when it is empty, the coupons of this line are not counted.
             */
            private String num;
            private String orginal;
            /**
             * promotionPrice and promotionPrices are two separate fields, each with its own
             * accessor pair.
             */
            private String promotionPrice;
            private String promotionPrices;
            private String speciName;
            private String total_price;
            private String unitPrice;

            public String getPovertyAlleviationMoney() {
                return povertyAlleviationMoney;
            }

            public void setPovertyAlleviationMoney(String povertyAlleviationMoney) {
                this.povertyAlleviationMoney = povertyAlleviationMoney;
            }

            public String getCharityFundMoney() {
                return charityFundMoney;
            }

            public void setCharityFundMoney(String charityFundMoney) {
                this.charityFundMoney = charityFundMoney;
            }

            public String getCoupons() {
                return coupons;
            }

            public void setCoupons(String coupons) {
                this.coupons = coupons;
            }

            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public String getGoodsDesc() {
                return goodsDesc;
            }

            public void setGoodsDesc(String goodsDesc) {
                this.goodsDesc = goodsDesc;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getGoodsid() {
                return goodsid;
            }

            public void setGoodsid(String goodsid) {
                this.goodsid = goodsid;
            }

            public String getGoodsspeciid() {
                return goodsspeciid;
            }

            public void setGoodsspeciid(String goodsspeciid) {
                this.goodsspeciid = goodsspeciid;
            }

            public String getGoodstagid() {
                return goodstagid;
            }

            public void setGoodstagid(String goodstagid) {
                this.goodstagid = goodstagid;
            }

            public String getInventory() {
                return inventory;
            }

            public void setInventory(String inventory) {
                this.inventory = inventory;
            }

            public String getLimitNum() {
                return limitNum;
            }

            public void setLimitNum(String limitNum) {
                this.limitNum = limitNum;
            }

            public String getMainPic() {
                return mainPic;
            }

            public void setMainPic(String mainPic) {
                this.mainPic = mainPic;
            }

            public String getMealBoxFare() {
                return mealBoxFare;
            }

            public void setMealBoxFare(String mealBoxFare) {
                this.mealBoxFare = mealBoxFare;
            }

            public String getMealBoxFareTotal() {
                return mealBoxFareTotal;
            }

            public void setMealBoxFareTotal(String mealBoxFareTotal) {
                this.mealBoxFareTotal = mealBoxFareTotal;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            /**
             * Returns the orginal String despite the is- prefix; setOrginal below writes it.
             */
            public String isOrginal() {
                return orginal;
            }

            public void setOrginal(String orginal) {
                this.orginal = orginal;
            }

            public String getPromotionPrice() {
                return promotionPrice;
            }

            public void setPromotionPrice(String promotionPrice) {
                this.promotionPrice = promotionPrice;
            }

            public String getPromotionPrices() {
                return promotionPrices;
            }

            public void setPromotionPrices(String promotionPrices) {
                this.promotionPrices = promotionPrices;
            }

            public String getSpeciName() {
                return speciName;
            }

            public void setSpeciName(String speciName) {
                this.speciName = speciName;
            }

            public String getTotal_price() {
                return total_price;
            }

            public void setTotal_price(String total_price) {
                this.total_price = total_price;
            }

            public String getUnitPrice() {
                return unitPrice;
            }

            public void setUnitPrice(String unitPrice) {
                this.unitPrice = unitPrice;
            }
        }

        /**
         * Store details. Every field has accessors except the public address.
         */
        public static class StoreInfoBean {
            /**
             * Public with no accessor, unlike the private fields below.
             */
            public String address;

            private String avgSendCostTime;
            private String confirm_way;
            private String latitude;
            private String logo;
            private String longitude;
            private String minOrderPrice;
            private String orderConfirmWay;
            private String s_userid;
            private String sendFare;
            private String sendHourEnd;
            private String sendHourStart;
            private String sendIsAllday;
            private String sendRange;
            private String sendtypeid;
            private String serviceStatus;
            private String shortname;
            private String storeid;
            private String storename;
            private String telephone;
            /**
             * store_list holds one WoLianCustomBean, while custom_list holds a list of them.
             */
            private WoLianCustomBean store_list;
            /**
             * A list of plain strings, returned and stored by reference by its accessors.
             */
            private List<String> contact_list;

            private List<WoLianCustomBean> custom_list;

            public String getAvgSendCostTime() {
                return avgSendCostTime;
            }

            public void setAvgSendCostTime(String avgSendCostTime) {
                this.avgSendCostTime = avgSendCostTime;
            }

            public String getConfirm_way() {
                return confirm_way;
            }

            public void setConfirm_way(String confirm_way) {
                this.confirm_way = confirm_way;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public String getMinOrderPrice() {
                return minOrderPrice;
            }

            public void setMinOrderPrice(String minOrderPrice) {
                this.minOrderPrice = minOrderPrice;
            }

            public String getOrderConfirmWay() {
                return orderConfirmWay;
            }

            public void setOrderConfirmWay(String orderConfirmWay) {
                this.orderConfirmWay = orderConfirmWay;
            }

            public String getS_userid() {
                return s_userid;
            }

            public void setS_userid(String s_userid) {
                this.s_userid = s_userid;
            }

            public String getSendFare() {
                return sendFare;
            }

            public void setSendFare(String sendFare) {
                this.sendFare = sendFare;
            }

            public String getSendHourEnd() {
                return sendHourEnd;
            }

            public void setSendHourEnd(String sendHourEnd) {
                this.sendHourEnd = sendHourEnd;
            }

            public String getSendHourStart() {
                return sendHourStart;
            }

            public void setSendHourStart(String sendHourStart) {
                this.sendHourStart = sendHourStart;
            }

            public String getSendIsAllday() {
                return sendIsAllday;
            }

            public void setSendIsAllday(String sendIsAllday) {
                this.sendIsAllday = sendIsAllday;
            }

            public String getSendRange() {
                return sendRange;
            }

            public void setSendRange(String sendRange) {
                this.sendRange = sendRange;
            }

            public String getSendtypeid() {
                return sendtypeid;
            }

            public void setSendtypeid(String sendtypeid) {
                this.sendtypeid = sendtypeid;
            }

            public String getServiceStatus() {
                return serviceStatus;
            }

            public void setServiceStatus(String serviceStatus) {
                this.serviceStatus = serviceStatus;
            }

            public String getShortname() {
                return shortname;
            }

            public void setShortname(String shortname) {
                this.shortname = shortname;
            }


            public WoLianCustomBean getStore_list() {
                return store_list;
            }

            public void setStore_list(WoLianCustomBean store_list) {
                this.store_list = store_list;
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

            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }

            public List<String> getContact_list() {
                return contact_list;
            }

            public void setContact_list(List<String> contact_list) {
                this.contact_list = contact_list;
            }

            public List<WoLianCustomBean> getCustom_list() {
                return custom_list;
            }

            public void setCustom_list(List<WoLianCustomBean> custom_list) {
                this.custom_list = custom_list;
            }
        }

        /**
         * Element type of storeSendConfigList: two public strings with no accessors.
         */
        public static class StoreSendConfigList {

            public String sendTypeName;
            public String sendtypeid;

        }
    }
}
