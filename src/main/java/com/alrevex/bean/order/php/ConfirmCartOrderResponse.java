/*
 * Models the cart-checkout confirmation reply and also keeps per-store values that are set after
 * parsing. Gson fills Body with the address, points data and a list of StoreInfo, and each
 * StoreInfo holds its Goods and Shipping options; fields without an annotation are matched by
 * their Java names. On each call, StoreInfo derives its phone list, customer list, goods total,
 * goods count, and coupon and invoice flags from that data. The invoice choice, coupon choice and
 * allMoney are set afterwards through setters or public fields, and int flags from the server
 * count as true only when they equal 1.
 */
package com.alrevex.bean.order.php;

import com.google.gson.annotations.SerializedName;
import com.alrevex.bean.areas.AddressBean;
import com.alrevex.bean.goods.WoLianCustomBean;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConfirmCartOrderResponse extends BaseMetaResponse {

    @SerializedName("body")
    public Body body;

    public class Body {
        @SerializedName("address")
        public AddressBean address;
        @SerializedName("points_rate")
        public String pointsRate;
        @SerializedName("user_points")
        public double userPoints;
        @SerializedName("storeinfo")
        public List<StoreInfo> storeInfoList;
    }

    public class StoreInfo {
        @SerializedName("telephone")
        private String telephone;
        @SerializedName("contact_list")
        private List<String> contactList;

        /**
         * Prefers contact_list whenever it has entries, and only otherwise splits telephone on
         * commas: "111,222" gives two entries, and "111, 222" keeps a leading space on the second
         * because split does not trim. Each call returns a new list, which may be empty, so
         * editing it leaves both fields unchanged.
         */
        public List<String> getPhone() {
            List<String> phoneList = new ArrayList<>();
            if (contactList != null && contactList.size() > 0) {
                phoneList.addAll(contactList);
            } else if (!StringUtil.isStrictEmpty(telephone)) {
                String[] tels = telephone.split(",");
                phoneList.addAll(Arrays.asList(tels));
            }
            return phoneList;
        }

        @SerializedName(value = "storeid")
        public String storeId;
        @SerializedName(value = "logo")
        public String logo;
        @SerializedName(value = "storename")
        public String storeName;
        @SerializedName(value = "s_userid")
        public String storeUserId;
        @SerializedName(value = "custom_list")
        private List<WoLianCustomBean> customList;
        @SerializedName(value = "store_list")
        private WoLianCustomBean shopkeeper;

        /**
         * Builds a new list with the shopkeeper from "store_list" first, followed by every
         * custom_list entry. Each call writes "0" into the shopkeeper's isstore through
         * setIsstore, which changes the shared shopkeeper object itself rather than a copy.
         */
        public List<WoLianCustomBean> getCustomList() {
            List<WoLianCustomBean> wolianList = new ArrayList<>();
            if (shopkeeper != null) {
                shopkeeper.setIsstore("0");
                wolianList.add(shopkeeper);
            }
            if (customList != null && customList.size() > 0) {
              wolianList.addAll(customList);
            }
            return wolianList;
        }

        /**
         * 订单描述
         */
        public String remark;

        /**
         * 是否选中发票抬头
         */
        private int selectInvoiceTag = 0;

        /**
         * 发票抬头
         */
        public String invoiceTitle;

        /**
         * 订单-店铺金额总计
         */
        double allMoney;

        /**
         * 订单-店铺金额总计
         * 包含发票费用
         *
         * @return
         */
        public double getAllMoney() {
            // Returns the value last stored by setAllMoney, or by Gson if the JSON has an
            // "allMoney" key; nothing in this class computes it.
            return allMoney;
        }

        public void setAllMoney(double allMoney) {
            this.allMoney = allMoney;
        }

        //优惠券选中
        public boolean storeCouponIsUsed = false;

        //优惠券名字
        public String shopCouponName;

        //优惠券金额
        public double shopCouponMoney;

        /**
         * 商品总价
         *
         * @return
         */
        public double goodsTotlePrice() {
            // Adds up totalPrice for every item, so items at 12.5 and 7.5 give 20.0, and a null
            // goods list gives 0.0. Coupons, invoice fees and shipping are neither added nor
            // subtracted here.
            double totalPrice = 0.0;
            if (goodsList != null) {
                for (Goods goods : goodsList) {
                    totalPrice += goods.totalPrice;
                }
            }
            return totalPrice;
        }

        /**
         * 商品总数
         *
         * @return
         */
        public int goodsNum() {
            // Adds up each item's number, so 2 of one item and 3 of another give 5, and a null
            // list gives 0.
            int goodsCount = 0;
            if (goodsList != null) {
                for (Goods goods : goodsList) {
                    goodsCount += goods.number;
                }
            }
            return goodsCount;
        }

        /**
         * 是否包含优惠券
         *
         * @return
         */
        public boolean isContainCoupon() {
            // Returns true as soon as any item has coupons above 0. Values of 0 or below, like a
            // null list, leave the result false.
            boolean isContainCoupon = false;
            if (goodsList != null) {
                for (Goods goods : goodsList) {
                    if (goods.coupons > 0) {
                        isContainCoupon = true;
                        break;
                    }
                }
            }
            return isContainCoupon;
        }

        /**
         * 是否选中发票，发票抬头等信息
         * @return
         */
        public boolean isSelectInvoiceTag() {
            // Only the stored value 1 counts as selected, and setSelectedInvoiceTag writes only 1
            // or 0.
            return selectInvoiceTag == 1;
        }

        public void setSelectedInvoiceTag(boolean isChecked) {
            if (isChecked) {
                selectInvoiceTag = 1;
            } else {
                selectInvoiceTag = 0;
            }
        }

        /**
         * 是否展示发票
         *
         * @return
         */
        public boolean isShowInvoice() {
            // Returns true once any non-null item reports isCanInvoice, meaning its is_invoice is
            // 1. Null entries are skipped instead of causing a failure.
            boolean isShowInvoice = false;
            if (goodsList != null) {
                for (Goods goods : goodsList) {
                    if (goods != null && goods.isCanInvoice()) {
                        isShowInvoice = true;
                        break;
                    }
                }
            }
            return isShowInvoice;
        }

        /**
         * 发票费率
         */
        @SerializedName("invoice_rate")
        public double invoiceRate;

        /**
         * 发票费用
         */
        @SerializedName("invoice_total")
        public double invoiceTotalMoney;

        /**
         * 店铺默认的快递信息
         */
        @SerializedName("def_shipping")
        public Shipping dedaultShipping;

        // 配送方式
        @SerializedName("shipping_amount_explain")
        public String shippingExplain;

        // 配送费用
        @SerializedName("ship_amount")
        public double shipAmount;

        @SerializedName("max_points_fare")
        public double maxPointsFare;

        /**
         * Read by goodsTotlePrice, goodsNum, isContainCoupon and isShowInvoice, all four of which
         * treat a null list as empty.
         */
        @SerializedName("goods")
        public List<Goods> goodsList;

    }

    /**
     * One delivery option, used both for the store default (def_shipping) and in each item's
     * goods_shipping list. Each boolean getter returns true only when its int field equals 1.
     */
    public class Shipping implements Serializable {

        @SerializedName("smid")
        public String smid;
        // 快递公司
        @SerializedName("sp_id")
        public String shippingId;
        @SerializedName("shipping")
        public String shippingName;
        @SerializedName("is_selected")
        public int isSelected;

        @SerializedName("is_shipping")
        private int isShipping;

        //是由选中
        public int weatherSelect;

        /**
         *  默认运费
         */
        @SerializedName("fare")
        public double fare;

        /**
         *  (0:不需要快递地址, 1:需要快递地址)
         */
        public boolean isNeedAddress() {
            // Any is_shipping value other than 1 means no address is required, and that includes a
            // missing key, which leaves the field at 0.
            return isShipping == 1; // 是否需要填写地址
        }

        public boolean isDefaultSelect() {
            return isSelected == 1;
        }

        /**
         * 默认选中的
         */
        public boolean isWeatherSelect() {
            // weatherSelect has no annotation, so Gson fills it only from a JSON key with that
            // exact name; otherwise it stays 0 until it is assigned.
            return weatherSelect == 1;
        }

        public boolean isNeedToStoreGet() {
            // The literal is the receiver of equals, so a null smid gives false instead of
            // throwing.
            return "25".equals(smid);
        }
    }

    // 商品属性
    public class Speci implements Serializable {
        @SerializedName("speci_name")
        public String speciName;
        @SerializedName("speci_value_name")
        public String speciValueName;
    }

    /**
     * One cart line: totalPrice, number and coupons feed the totals and coupon flag on StoreInfo,
     * and isCanInvoice drives isShowInvoice.
     */
    public class Goods implements Serializable {
        @SerializedName("carid")
        public String carId;
        @SerializedName("gid")
        public String goodsId;
        @SerializedName("com_specivalue_id")
        public String specivalueId;
        @SerializedName("goodsname")
        public String goodsName;
        @SerializedName("goods_thumb")
        public String thumb;
        @SerializedName("speci_list")
        public List<Speci> speciList;
        @SerializedName("inventory")
        public String inventory;
        @SerializedName("unit_price")
        public double unitPrice;
        @SerializedName("number")
        public int number;
        @SerializedName("total_price")
        public double totalPrice;
        @SerializedName("coupons")
        public double coupons;
        @SerializedName("is_book")
        private int isBook;
        @SerializedName("is_invoice")
        private int isInvoice;

        public boolean isCanInvoice() {
            return isInvoice == 1;
        }

        public boolean isCanBook() {
            return isBook == 1;
        }

        // 保税区退货承诺
        @SerializedName("return_promise")
        public String returnPromise;

        /**
         * 商品金额总计
         */
        double allMOney;

        /**
         * 商品金额总计
         * 包含发票费用
         *
         * @return
         */
        public double getAllMOney() {
            // As with StoreInfo.allMoney, this holds only what setAllMOney or a JSON key
            // "allMOney" supplied; nothing here computes it.
            return allMOney;
        }
        public void setAllMOney(double allMOney) {
            this.allMOney = allMOney;
        }

        /**
         * 发票金额
         */
        @SerializedName("invoice_price")
        public double invoicePrice;

        //商品勾选
        public boolean weatherSelect = false;

        @SerializedName("goods_shipping")
        public List<Shipping> shippingList;
    }
}
