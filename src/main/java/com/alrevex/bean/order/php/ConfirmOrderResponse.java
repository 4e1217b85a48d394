/*
 * Models an order-confirmation reply with the same layout as ConfirmCartOrderResponse: Body holds
 * the address, points data and StoreInfo entries, and each StoreInfo lists its Goods and Shipping
 * options. Unlike the cart version, it keeps no selection or total state. StoreInfo only derives
 * its phone and customer lists, and Shipping and Goods turn int flags into booleans by testing
 * whether they equal 1.
 */
package com.alrevex.bean.order.php;

import com.google.gson.annotations.SerializedName;
import com.alrevex.bean.areas.AddressBean;
import com.alrevex.bean.goods.WoLianCustomBean;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConfirmOrderResponse extends BaseMetaResponse {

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
         * Uses contact_list when it has entries; otherwise it splits telephone on commas without
         * trimming, so "111,222" gives two entries. It returns a new list on every call, and that
         * list is empty when neither source has data.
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
         * Puts the shopkeeper first, then the custom_list entries, in a new list. Each call sets
         * the shared shopkeeper's isstore to "0" in place.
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


        @SerializedName("goods")
        public List<Goods> goodsList;

    }

    /**
     * Compared with the cart version, this type has no shippingId field, and isSelected is
     * private, so it can be read only through isDefaultSelect.
     */
    public class Shipping {

        @SerializedName("smid")
        public String smid;
        @SerializedName("shipping")
        public String shippingName;
        @SerializedName("is_selected")
        private int isSelected;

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
            // Any is_shipping value other than 1, including one missing from the JSON, means no
            // address is required.
            return isShipping == 1; // 是否需要填写地址
        }

        public boolean isDefaultSelect() {
            return isSelected == 1;
        }

        /**
         * 默认选中的
         */
        public boolean isWeatherSelect() {
            // weatherSelect has no annotation, so it is filled only by a JSON key of that exact
            // name or by direct assignment, and it stays 0 otherwise.
            return weatherSelect == 1;
        }

        public boolean needToStoreGet() {
            // Comparing from the literal means a null smid returns false instead of throwing.
            return "25".equals(smid);
        }

    }

    // 商品属性
    public class Speci {
        @SerializedName("speci_name")
        public String speciName;
        @SerializedName("speci_value_name")
        public String speciValueName;
    }

    /**
     * Same item fields as the cart version, but without the stored total or the selection flag. A
     * flag counts as set only when its value is exactly 1.
     */
    public class Goods {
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
         * 发票金额
         */
        @SerializedName("invoice_price")
        public double invoicePrice;

        @SerializedName("goods_shipping")
        public List<Shipping> shippingList;
    }
}
