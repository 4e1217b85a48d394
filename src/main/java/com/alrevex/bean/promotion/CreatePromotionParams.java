/*
 * Holds the input for creating a promotion as a mutable bean of nineteen fields, each set through
 * its setter and read back through its getter, with no validation or defaults. Every scalar value
 * is a String, including flags, limits and the start and end times, so callers have to format
 * numbers and times themselves. Three nested types carry structured parts: Discount, Cashcoupon,
 * and a list of per-SKU SkusAdvn items that can be written to an Android Parcel. Discount and
 * Cashcoupon are also the field types of PromotionSaleResponse.Rule, so changing them changes that
 * response too.
 */
package com.alrevex.bean.promotion;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 新建促销需要传递的参数
 */

public class CreatePromotionParams {

    private String promotionTag;
    private String storeid;
    private String storetype;
    private String promotionName;
    /**
     * A String here, while both response bodies hold isAllGoods as an int, so moving a value
     * between them needs a conversion.
     */
    private String isAllGoods;
    private String promotionImg;
    /**
     * Spelled with a lowercase l and kept as a String; PromotionSaleResponse.Rule names the
     * matching value apieceLimit and types it int, so copying needs a rename and a parse.
     */
    private String apiecelimit;
    private String timelimitExclude;
    private String pushMessageObj;
    private String timecycle;
    /**
     * Start and end times are Strings here, whereas the response bodies hold them as long values,
     * so the text format is whatever the caller writes.
     */
    private String promotionStartTime;
    private String promotionEndTime;
    private String wholeStock;
    /**
     * A single String, while PromotionSaleResponse.BodyBean returns singleUserDefs as a list of
     * Strings.
     */
    private String singleUserDef;
    /**
     * One String for goods ids, whereas both response bodies return goods as lists, so more than
     * one id has to be packed into this value by the caller.
     */
    private String goodsids;

    private String userTag;
    /**
     * Discount and cashcoupon are separate, possibly null objects; nothing here requires that one,
     * both or neither be set.
     */
    private Discount discount;
    private Cashcoupon cashcoupon;
    /**
     * The setter stores the given list itself, not a copy, so later changes the caller makes to
     * that list show up here.
     */
    private ArrayList<SkusAdvn> skusAdvn;


    public String getApiecelimit() {
        return apiecelimit;
    }

    public void setApiecelimit(String apiecelimit) {
        this.apiecelimit = apiecelimit;
    }

    public Cashcoupon getCashcoupon() {
        return cashcoupon;
    }

    public void setCashcoupon(Cashcoupon cashcoupon) {
        this.cashcoupon = cashcoupon;
    }

    public Discount getDiscount() {
        return discount;
    }

    public void setDiscount(Discount discount) {
        this.discount = discount;
    }

    public String getGoodsids() {
        return goodsids;
    }

    public void setGoodsids(String goodsids) {
        this.goodsids = goodsids;
    }

    public String getIsAllGoods() {
        return isAllGoods;
    }

    public void setIsAllGoods(String isAllGoods) {
        this.isAllGoods = isAllGoods;
    }

    public String getPromotionEndTime() {
        return promotionEndTime;
    }

    public void setPromotionEndTime(String promotionEndTime) {
        this.promotionEndTime = promotionEndTime;
    }

    public String getPromotionImg() {
        return promotionImg;
    }

    public void setPromotionImg(String promotionImg) {
        this.promotionImg = promotionImg;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public String getPromotionStartTime() {
        return promotionStartTime;
    }

    public void setPromotionStartTime(String promotionStartTime) {
        this.promotionStartTime = promotionStartTime;
    }

    public String getPromotionTag() {
        return promotionTag;
    }

    public void setPromotionTag(String promotionTag) {
        this.promotionTag = promotionTag;
    }

    public String getPushMessageObj() {
        return pushMessageObj;
    }

    public void setPushMessageObj(String pushMessageObj) {
        this.pushMessageObj = pushMessageObj;
    }

    public String getSingleUserDef() {
        return singleUserDef;
    }

    public void setSingleUserDef(String singleUserDef) {
        this.singleUserDef = singleUserDef;
    }

    public ArrayList<SkusAdvn> getSkusAdvn() {
        return skusAdvn;
    }

    public void setSkusAdvn(ArrayList<SkusAdvn> skusAdvn) {
        this.skusAdvn = skusAdvn;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getStoretype() {
        return storetype;
    }

    public void setStoretype(String storetype) {
        this.storetype = storetype;
    }

    public String getTimecycle() {
        return timecycle;
    }

    public void setTimecycle(String timecycle) {
        this.timecycle = timecycle;
    }

    public String getTimelimitExclude() {
        return timelimitExclude;
    }

    public void setTimelimitExclude(String timelimitExclude) {
        this.timelimitExclude = timelimitExclude;
    }

    public String getUserTag() {
        return userTag;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public String getWholeStock() {
        return wholeStock;
    }

    public void setWholeStock(String wholeStock) {
        this.wholeStock = wholeStock;
    }

    /**
     * Per-SKU values as six Strings that can be written to and rebuilt from an Android Parcel;
     * SpecificationItemBean has the same six fields but is not Parcelable, and nothing here
     * converts between them.
     */
    public static final class SkusAdvn implements Parcelable {

        private String cashcoupon;
        private String discountPrice;
        private String goodsid;
        private String minPrice;
        private String skuid;
        private String stock;

        public String getCashcoupon() {
            return cashcoupon;
        }

        public void setCashcoupon(String cashcoupon) {
            this.cashcoupon = cashcoupon;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public String getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(String goodsid) {
            this.goodsid = goodsid;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public void setMinPrice(String minPrice) {
            this.minPrice = minPrice;
        }

        public String getSkuid() {
            return skuid;
        }

        public void setSkuid(String skuid) {
            this.skuid = skuid;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        @Override
        public int describeContents() {
            // Returning 0 declares that the written data holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields go out in a fixed order, cashcoupon through stock, and the Parcel constructor
            // reads them back in that same order, so adding, removing or reordering a field means
            // changing both places or values land in the wrong fields. writeString accepts null
            // and readString returns it, so unset fields survive the round trip.
            dest.writeString(this.cashcoupon);
            dest.writeString(this.discountPrice);
            dest.writeString(this.goodsid);
            dest.writeString(this.minPrice);
            dest.writeString(this.skuid);
            dest.writeString(this.stock);
        }


        /**
         * Leaves every field null; it has to be written out because declaring the Parcel
         * constructor removes the default one.
         */
        public SkusAdvn() {
        }

        /**
         * CREATOR calls this to rebuild an item; each readString must match the writeString at the
         * same position in writeToParcel.
         */
        protected SkusAdvn(Parcel in) {
            this.cashcoupon = in.readString();
            this.discountPrice = in.readString();
            this.goodsid = in.readString();
            this.minPrice = in.readString();
            this.skuid = in.readString();
            this.stock = in.readString();
        }

        /**
         * Android looks up this public static field named CREATOR to rebuild SkusAdvn objects from
         * a Parcel.
         */
        public static final Parcelable.Creator<SkusAdvn> CREATOR = new Parcelable.Creator<SkusAdvn>() {
            @Override
            public SkusAdvn createFromParcel(Parcel source) {
                return new SkusAdvn(source);
            }

            @Override
            public SkusAdvn[] newArray(int size) {
                // Returns an array of the requested size filled with nulls, as the Creator
                // contract expects.
                return new SkusAdvn[size];
            }
        };
    }

    /**
     * A mode and a value as two Strings, with no checks linking them; PromotionSaleResponse.Rule
     * holds this same type.
     */
    public static class Discount {
        private String discountMode;
        private String discountValue;

        public String getDiscountMode() {
            return discountMode;
        }

        public void setDiscountMode(String discountMode) {
            this.discountMode = discountMode;
        }

        public String getDiscountValue() {
            return discountValue;
        }

        public void setDiscountValue(String discountValue) {
            this.discountValue = discountValue;
        }
    }

    /**
     * Four Strings with no checks between them; also the type of PromotionSaleResponse.Rule's
     * cashcoupon field.
     */
    public static class Cashcoupon {
        private String cashcouponMax;               //最高返现
        private String cashcouponMode;              //返现模式
        private String cashcouponValue;             //返现比例
        private String minPrice;                    //最低折扣价

        public String getCashcouponMax() {
            return cashcouponMax;
        }

        public void setCashcouponMax(String cashcouponMax) {
            this.cashcouponMax = cashcouponMax;
        }

        public String getCashcouponMode() {
            return cashcouponMode;
        }

        public void setCashcouponMode(String cashcouponMode) {
            this.cashcouponMode = cashcouponMode;
        }

        public String getCashcouponValue() {
            return cashcouponValue;
        }

        public void setCashcouponValue(String cashcouponValue) {
            this.cashcouponValue = cashcouponValue;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public void setMinPrice(String minPrice) {
            this.minPrice = minPrice;
        }
    }
}
