/*
 * Models one goods item of a store, with a nested GoodsTimeLimitSaleInfo and a list of Spec
 * entries, and flattens it into an Android Parcel and rebuilds it from one. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order, because a Parcel holds values
 * by position with no names. Both nested types write themselves inside the outer stream and are
 * rebuilt through their own CREATOR fields. The public fields buyNum, invalid and sellOut are
 * mutable per-item state that starts at 0 and false and is kept across a parcel round trip.
 */
package com.alrevex.bean.takeaway.body;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing Parcelable needs the static CREATOR field further down; Parcel reads of this class
 * fail at runtime without it.
 */
public class StoreGoodsBean implements Parcelable {

    /**
     * goodsTagName is public and is never written by writeToParcel, so a bean rebuilt from a
     * Parcel has it null.
     */
    public String goodsTagName;

    /**
     * Every private field from here on is written to the parcel, except locatedClasses.
     */
    private int categoryId;
    private String categoryName;
    private int selectCount;
    private int dislikeAmount;
    private String goodsDesc;
    private String goodsName;
    private int goodsType;
    private int goodsid;
    private int goodstagid;
    private int isDelete;

    /**
     * locatedClasses is not part of the parcel stream either, so it is null after a round trip.
     * The setter stores the caller's list reference, so later changes to that list show through
     * the getter.
     */
    private List<String> locatedClasses;

    /**
     * freeGoodsDesc and isFreeGoods are written after buyNum, not where they are declared.
     * Declaration order has no effect on the stream; only the order of the write and read calls
     * does.
     */
    private String freeGoodsDesc;
    private int isFreeGoods;

    public List<String> getLocatedClasses() {
        return locatedClasses;
    }

    public void setLocatedClasses(List<String> locatedClasses) {
        this.locatedClasses = locatedClasses;
    }

    public String getFreeGoodsDesc() {
        return freeGoodsDesc;
    }

    public void setFreeGoodsDesc(String freeGoodsDesc) {
        this.freeGoodsDesc = freeGoodsDesc;
    }

    public int getIsFreeGoods() {
        return isFreeGoods;
    }

    public void setIsFreeGoods(int isFreeGoods) {
        this.isFreeGoods = isFreeGoods;
    }

    private int likeAmount;
    private String mainPic;
    private int monthSlaesAmount;
    private int totalSalesAmount;
    /**
     * May be null. writeParcelable records a null marker, and readParcelable then returns null.
     */
    private GoodsTimeLimitSaleInfo goodsTimeLimitSaleInfo;
    /**
     * Held as an ArrayList, the type that setSpeciList takes and createTypedArrayList returns, and
     * exposed as a List by getSpeciList. A null list is written as a length of -1 and read back as
     * null.
     */
    private ArrayList<Spec> speciList;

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

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public int getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(int goodsid) {
        this.goodsid = goodsid;
    }

    public int getGoodstagid() {
        return goodstagid;
    }

    public void setGoodstagid(int goodstagid) {
        this.goodstagid = goodstagid;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getLikeAmount() {
        return likeAmount;
    }

    public void setLikeAmount(int likeAmount) {
        this.likeAmount = likeAmount;
    }

    public String getMainPic() {
        return mainPic;
    }

    public void setMainPic(String mainPic) {
        this.mainPic = mainPic;
    }

    public int getMonthSlaesAmount() {
        return monthSlaesAmount;
    }

    public void setMonthSlaesAmount(int monthSlaesAmount) {
        this.monthSlaesAmount = monthSlaesAmount;
    }

    public int getTotalSalesAmount() {
        return totalSalesAmount;
    }

    public void setTotalSalesAmount(int totalSalesAmount) {
        this.totalSalesAmount = totalSalesAmount;
    }

    public GoodsTimeLimitSaleInfo getGoodsTimeLimitSaleInfo() {
        return goodsTimeLimitSaleInfo;
    }

    public void setGoodsTimeLimitSaleInfo(GoodsTimeLimitSaleInfo goodsTimeLimitSaleInfo) {
        this.goodsTimeLimitSaleInfo = goodsTimeLimitSaleInfo;
    }

    /**
     * 限时抢购
     */
    public static class GoodsTimeLimitSaleInfo implements Parcelable {
        /**
         * Static nested, so it can be created and unparceled without an enclosing StoreGoodsBean.
         * All eight fields go into the parcel: six ints and strings in declaration order, then the
         * two strings below.
         */
        private int discount;
        private int hypoBuyExclude;
        private int limitNum;
        private String promotionId;
        private int promotionTag;
        private int timecycle;
        /**
         * These two values are kept as unparsed strings and are written last, after timecycle.
         */
        private String promotionStartTime;
        private String timeLimitStatus;

        public String getPromotionStartTime() {
            return promotionStartTime;
        }

        public void setPromotionStartTime(String promotionStartTime) {
            this.promotionStartTime = promotionStartTime;
        }

        public String getTimeLimitStatus() {
            return timeLimitStatus;
        }

        public void setTimeLimitStatus(String timeLimitStatus) {
            this.timeLimitStatus = timeLimitStatus;
        }

        public int getDiscount() {
            return discount;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public int getHypoBuyExclude() {
            return hypoBuyExclude;
        }

        public void setHypoBuyExclude(int hypoBuyExclude) {
            this.hypoBuyExclude = hypoBuyExclude;
        }

        public int getLimitNum() {
            return limitNum;
        }

        public void setLimitNum(int limitNum) {
            this.limitNum = limitNum;
        }

        public String getPromotionId() {
            return promotionId;
        }

        public void setPromotionId(String promotionId) {
            this.promotionId = promotionId;
        }

        public int getPromotionTag() {
            return promotionTag;
        }

        public void setPromotionTag(int promotionTag) {
            this.promotionTag = promotionTag;
        }

        public int getTimecycle() {
            return timecycle;
        }

        public void setTimecycle(int timecycle) {
            this.timecycle = timecycle;
        }

        @Override
        public int describeContents() {
            // 0 means no field of this object is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor reads in exactly this order. Moving or adding a field on only
            // one side shifts every later read, for example making promotionId receive the bytes
            // of limitNum.
            dest.writeInt(this.discount);
            dest.writeInt(this.hypoBuyExclude);
            dest.writeInt(this.limitNum);
            dest.writeString(this.promotionId);
            dest.writeInt(this.promotionTag);
            dest.writeInt(this.timecycle);
            dest.writeString(this.promotionStartTime);
            dest.writeString(this.timeLimitStatus);
        }

        /**
         * Used to build instances by hand through the setters; the ints start at 0 and the strings
         * at null.
         */
        public GoodsTimeLimitSaleInfo() {
        }

        /**
         * Reads positionally, so each call must match the type and slot of the matching write in
         * writeToParcel.
         */
        protected GoodsTimeLimitSaleInfo(Parcel in) {
            this.discount = in.readInt();
            this.hypoBuyExclude = in.readInt();
            this.limitNum = in.readInt();
            this.promotionId = in.readString();
            this.promotionTag = in.readInt();
            this.timecycle = in.readInt();
            this.promotionStartTime = in.readString();
            this.timeLimitStatus = in.readString();
        }

        /**
         * StoreGoodsBean's readParcelable call finds this field by reflection to rebuild the
         * object; newArray lets the framework allocate typed arrays.
         */
        public static final Parcelable.Creator<GoodsTimeLimitSaleInfo> CREATOR = new Parcelable
                .Creator<GoodsTimeLimitSaleInfo>() {
            @Override
            public GoodsTimeLimitSaleInfo createFromParcel(Parcel source) {
                return new GoodsTimeLimitSaleInfo(source);
            }

            @Override
            public GoodsTimeLimitSaleInfo[] newArray(int size) {
                return new GoodsTimeLimitSaleInfo[size];
            }
        };
    }

    /**
     * buyNum, invalid and sellOut are public with no accessors. They are set in both constructors
     * and parceled, so the values survive a round trip.
     */
    public int buyNum;

    /**
     * Written as a single byte: 1 for true, 0 for false.
     */
    public boolean invalid;

    /**
     * These values equal Java's own field defaults, so a new bean starts with buyNum 0 and both
     * flags false either way.
     */
    public StoreGoodsBean() {
        invalid = false;
        sellOut = false;
        buyNum = 0;
    }

    @Override
    public int describeContents() {
        // 0 again; the nested objects add no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is the 14 plain goods fields, then invalid and sellOut as bytes, buyNum, the
        // free-goods pair, the nested time-limit object and finally the spec list. The Parcel
        // constructor must follow this exact sequence.
        dest.writeInt(this.categoryId);
        dest.writeString(this.categoryName);
        dest.writeInt(this.selectCount);
        dest.writeInt(this.dislikeAmount);
        dest.writeString(this.goodsDesc);
        dest.writeString(this.goodsName);
        dest.writeInt(this.goodsType);
        dest.writeInt(this.goodsid);
        dest.writeInt(this.goodstagid);
        dest.writeInt(this.isDelete);
        dest.writeInt(this.likeAmount);
        dest.writeString(this.mainPic);
        dest.writeInt(this.monthSlaesAmount);
        dest.writeInt(this.totalSalesAmount);
        // For example, invalid true and sellOut false become the bytes 1 then 0, and the reads
        // with != 0 restore true and false.
        dest.writeByte(this.invalid ? (byte) 1 : (byte) 0);
        dest.writeByte(this.sellOut ? (byte) 1 : (byte) 0);
        dest.writeInt(this.buyNum);
        dest.writeString(this.freeGoodsDesc);
        dest.writeInt(this.isFreeGoods);
        // The same flags are passed on to the nested write. A null object writes only a null
        // marker.
        dest.writeParcelable(this.goodsTimeLimitSaleInfo, flags);
        // Each Spec is written through its own writeToParcel, preceded by the list length.
        dest.writeTypedList(this.speciList);
    }

    protected StoreGoodsBean(Parcel in) {
        // These match the no-arg constructor; each value is then replaced by the one read below.
        this.invalid = false;
        this.sellOut = false;
        this.buyNum = 0;
        // Mirrors writeToParcel one for one. Reading an int where a string was written would
        // misalign every later field.
        this.categoryId = in.readInt();
        this.categoryName = in.readString();
        this.selectCount = in.readInt();
        this.dislikeAmount = in.readInt();
        this.goodsDesc = in.readString();
        this.goodsName = in.readString();
        this.goodsType = in.readInt();
        this.goodsid = in.readInt();
        this.goodstagid = in.readInt();
        this.isDelete = in.readInt();
        this.likeAmount = in.readInt();
        this.mainPic = in.readString();
        this.monthSlaesAmount = in.readInt();
        this.totalSalesAmount = in.readInt();
        this.invalid = in.readByte() != 0;
        this.sellOut = in.readByte() != 0;
        this.buyNum = in.readInt();
        this.freeGoodsDesc = in.readString();
        this.isFreeGoods = in.readInt();
        // The class loader of GoodsTimeLimitSaleInfo lets the class named in the stream be
        // resolved and its CREATOR found; a null marker yields null.
        this.goodsTimeLimitSaleInfo = in.readParcelable(GoodsTimeLimitSaleInfo.class.getClassLoader());
        // Uses Spec.CREATOR directly, building one Spec per written entry, or returning null when
        // a null list was written.
        this.speciList = in.createTypedArrayList(Spec.CREATOR);
    }

    /**
     * Parcel looks up this public static field to rebuild StoreGoodsBean instances and arrays.
     */
    public static final Parcelable.Creator<StoreGoodsBean> CREATOR =
            new Creator<StoreGoodsBean>() {
                @Override
                public StoreGoodsBean createFromParcel(Parcel source) {
                    return new StoreGoodsBean(source);
                }

                @Override
                public StoreGoodsBean[] newArray(int size) {
                    return new StoreGoodsBean[size];
                }
            };

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    /**
     * Declared here but set in both constructors, and written as the second flag byte right after
     * invalid.
     */
    public boolean sellOut;

    /**
     * Returns the stored list itself, so a caller that modifies it changes this bean.
     */
    public List<Spec> getSpeciList() {
        return speciList;
    }

    /**
     * Stores the reference as given. null is accepted and survives parceling as null.
     */
    public void setSpeciList(ArrayList<Spec> speciList) {
        this.speciList = speciList;
    }

    public static class Spec implements Parcelable {
        /**
         * Static nested, like GoodsTimeLimitSaleInfo, so createTypedArrayList can build instances
         * on its own. Prices and fares are doubles written with writeDouble, so they round-trip
         * bit for bit.
         */
        private double coupons;
        private double discountPrice;
        private int goodsid;
        private int goodsspeciid;
        private int inventory;
        private int isDefaultSpeci;
        /**
         * A real boolean, parceled as a 1/0 byte, while isDefaultSpeci and isStopSale stay ints.
         */
        private boolean isDiscountPriceUsable;
        private int isStopSale;
        private double mealBoxFare;
        private String speciName;
        private double unitPrice;
        /**
         * Public with no accessors, and parceled as a byte right after unitPrice.
         */
        public boolean defaultBuy;
        private double offlinePrice;
        private int stock;

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public double getOfflinePrice() {
            return offlinePrice;
        }

        public void setOfflinePrice(double offlinePrice) {
            this.offlinePrice = offlinePrice;
        }

        public double getCoupons() {
            return coupons;
        }

        public void setCoupons(double coupons) {
            this.coupons = coupons;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
        }

        public int getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(int goodsid) {
            this.goodsid = goodsid;
        }

        public int getGoodsspeciid() {
            return goodsspeciid;
        }

        public void setGoodsspeciid(int goodsspeciid) {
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

        public boolean getIsDiscountPriceUsable() {
            return isDiscountPriceUsable;
        }

        public void setIsDiscountPriceUsable(boolean isDiscountPriceUsable) {
            this.isDiscountPriceUsable = isDiscountPriceUsable;
        }

        public int getIsStopSale() {
            return isStopSale;
        }

        public void setIsStopSale(int isStopSale) {
            this.isStopSale = isStopSale;
        }

        public double getMealBoxFare() {
            return mealBoxFare;
        }

        public void setMealBoxFare(double mealBoxFare) {
            this.mealBoxFare = mealBoxFare;
        }

        public String getSpeciName() {
            return speciName;
        }

        public void setSpeciName(String speciName) {
            this.speciName = speciName;
        }

        public double getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(double unitPrice) {
            this.unitPrice = unitPrice;
        }

        @Override
        public int describeContents() {
            // 0 because no Spec field is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // All 14 fields are written, with offlinePrice and stock last; the Parcel constructor
            // reads them back in this same order.
            dest.writeDouble(this.coupons);
            dest.writeDouble(this.discountPrice);
            dest.writeInt(this.goodsid);
            dest.writeInt(this.goodsspeciid);
            dest.writeInt(this.inventory);
            dest.writeInt(this.isDefaultSpeci);
            dest.writeByte(this.isDiscountPriceUsable ? (byte) 1 : (byte) 0);
            dest.writeInt(this.isStopSale);
            dest.writeDouble(this.mealBoxFare);
            dest.writeString(this.speciName);
            dest.writeDouble(this.unitPrice);
            dest.writeByte(this.defaultBuy ? (byte) 1 : (byte) 0);
            dest.writeDouble(this.offlinePrice);
            dest.writeInt(this.stock);
        }

        public Spec() {
        }

        /**
         * The byte read after isDefaultSpeci becomes isDiscountPriceUsable only because
         * writeToParcel put it in that same slot.
         */
        protected Spec(Parcel in) {
            this.coupons = in.readDouble();
            this.discountPrice = in.readDouble();
            this.goodsid = in.readInt();
            this.goodsspeciid = in.readInt();
            this.inventory = in.readInt();
            this.isDefaultSpeci = in.readInt();
            this.isDiscountPriceUsable = in.readByte() != 0;
            this.isStopSale = in.readInt();
            this.mealBoxFare = in.readDouble();
            this.speciName = in.readString();
            this.unitPrice = in.readDouble();
            this.defaultBuy = in.readByte() != 0;
            this.offlinePrice = in.readDouble();
            this.stock = in.readInt();
        }

        /**
         * StoreGoodsBean passes this CREATOR straight to createTypedArrayList, so specs need no
         * class-loader lookup.
         */
        public static final Parcelable.Creator<Spec> CREATOR = new Parcelable
                .Creator<Spec>() {
            @Override
            public Spec createFromParcel(Parcel source) {
                return new Spec(source);
            }

            @Override
            public Spec[] newArray(int size) {
                return new Spec[size];
            }
        };
    }

    /**
     * dislikeAmount is the fourth value in the parcel stream, right after selectCount.
     */
    public int getDislikeAmount() {
        return dislikeAmount;
    }

    public void setDislikeAmount(int dislikeAmount) {
        this.dislikeAmount = dislikeAmount;
    }
}
