/*
 * Holds one specification (variant) of a takeaway goods item, with string prices, stock and flags,
 * and validates it before use. checkAllParamsSet checks the required fields in a fixed order and
 * returns the first Chinese error message it meets, or an empty string when every check passes. On
 * success it also fills blank coupon and meal-box amounts with "0.00", so validation changes the
 * bean as well as reading it.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.utils.StringUtil;

import java.io.Serializable;

/**
 * 描述：外卖商品规格
 */
public class TakeAwaySpecificationBean implements Serializable {
    private String speciName;
    private String goodsspeciid;
    private String offlinePrice;
    private String unitPrice;
    private String mealBoxFare;
    /**
     * Starts at 10000 and keeps that value until setInventory replaces it.
     */
    private int inventory = 10000;
    private String coupons;
    /**
     * An int flag rather than a boolean; the shown code reads it only through its accessors and
     * toString.
     */
    private int isDefaultSpeci;

    public String getOfflinePrice() {
        return offlinePrice;
    }

    public void setOfflinePrice(String offlinePrice) {
        this.offlinePrice = offlinePrice;
    }

    public String getCoupons() {
        return coupons;
    }

    public void setCoupons(String coupons) {
        this.coupons = coupons;
    }

    public String getGoodsspeciid() {
        return goodsspeciid;
    }

    public void setGoodsspeciid(String goodsspeciid) {
        this.goodsspeciid = goodsspeciid;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public int getIsDefaultSpeci() {
        return isDefaultSpeci;
    }

    public void setIsDefaultSpeci(int isDefaultSpeci) {
        this.isDefaultSpeci = isDefaultSpeci;
    }

    public String getMealBoxFare() {
        return mealBoxFare;
    }

    public void setMealBoxFare(String mealBoxFare) {
        this.mealBoxFare = mealBoxFare;
    }

    public String getSpeciName() {
        return speciName;
    }

    public void setSpeciName(String speciName) {
        this.speciName = speciName;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * 检查商品的某个规格必填参数是否全部赋值<br/>
     * 返回错误提示，全部通过时返回空串
     */
    public String checkAllParamsSet() {
        if (StringUtil.isStrictEmpty(speciName)) {
            return "请填写规格名称";
        }
        if (StringUtil.isStrictEmpty(offlinePrice)) {
            return "请填写 " + speciName + " 规格的门市价";
        }
        if (StringUtil.isStrictEmpty(unitPrice)) {
            return "请填写 " + speciName + " 规格的我连优惠价";
        }
        // Reached only after StringUtil.isStrictEmpty has passed both prices. Text that is not a
        // number makes Double.parseDouble throw NumberFormatException instead of returning a
        // message.
        double offlinePriceDouble = Double.parseDouble(offlinePrice);
        double unitPriceDouble = Double.parseDouble(unitPrice);
        // Equal prices pass. For example, offline "9" with unit "10" fails, while offline "10"
        // with unit "10" passes.
        if (offlinePriceDouble < unitPriceDouble) {
            return speciName + " 规格的门市价不能低于我连优惠价";
        }
        if (StringUtil.isStrictEmpty(coupons)) {
            coupons = "0.00";
        } else {
            // The coupon cap is 80% of the unit price. With unitPrice "10" the cap is 8.0, so "8"
            // passes and "8.5" fails.
            if (Double.parseDouble(coupons) > unitPriceDouble * 0.8) {
                return speciName + " 规格的代金券金额不能超过我连优惠价80%";
            }
        }
        // mealBoxFare is never parsed, so any non-empty text is kept as it is.
        if (StringUtil.isEmpty(mealBoxFare)) {
            mealBoxFare = "0.00";
        }
        return "";
    }

    @Override
    public String toString() {
        return "speciName:" + speciName + "\ngoodsspeciid" + goodsspeciid + "\nunitPrice:" + unitPrice
                + "\nmealBoxFare:" + mealBoxFare + "\ninventory:" + inventory + "\ncoupons:" + coupons
                + "\nisDefaultSpeci:" + isDefaultSpeci;
    }
}
