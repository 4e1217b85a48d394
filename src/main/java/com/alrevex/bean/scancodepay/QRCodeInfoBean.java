/*
 * Serializable holder of store and order display strings that can be built empty or from six
 * values, and copied with clone().
 */
package com.alrevex.bean.scancodepay;

import java.io.Serializable;

public class QRCodeInfoBean implements Serializable, Cloneable {

    public String storeId;
    public String storeLogo;
    public String storeName;
    public String orderMoney;
    public String noDiscount;
    public String payUrl;
    public String description;
    public String storeAddress;

    public QRCodeInfoBean() {

    }

    /**
     * Fills six of the eight fields; storeId and storeAddress stay null until they are set
     * directly.
     */
    public QRCodeInfoBean(String storeLogo, String storeName, String orderMoney, String noDiscount, String payUrl, String description) {
        this.storeLogo = storeLogo;
        this.storeName = storeName;
        this.orderMoney = orderMoney;
        this.noDiscount = noDiscount;
        this.payUrl = payUrl;
        this.description = description;
    }

    /**
     * Prints the six constructor fields only; storeId and storeAddress do not appear in the
     * output.
     */
    @Override
    public String toString() {
        return "QRCodeInfoBean{" +
                "storeLogo='" + storeLogo + '\'' +
                ", storeName='" + storeName + '\'' +
                ", orderMoney='" + orderMoney + '\'' +
                ", noDiscount='" + noDiscount + '\'' +
                ", payUrl='" + payUrl + '\'' +
                ", description='" + description + '\'' +
                '}';
    }

    @Override
    public QRCodeInfoBean clone() {
        try {
            // Object.clone copies each field reference, and every field is a String, so
            // reassigning a field on the copy leaves the original unchanged.
            QRCodeInfoBean info = (QRCodeInfoBean) super.clone();
            return info;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
