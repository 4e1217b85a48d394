/*
 * Response whose Body lists goods, each carrying its own list of SkuSpecicss entries. GoodsBean
 * and SkuSpecicss implement Parcelable: writeToParcel writes fields in a fixed order, and the
 * protected Parcel constructor reads them back in that same order. CREATOR routes unparcelling to
 * that constructor. GoodsBean parcels its nested list through SkuSpecicss.CREATOR, so any layout
 * change in SkuSpecicss also changes the GoodsBean parcel.
 */
package com.alrevex.bean.promotion;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 可参加促销活动的商品列表
 */
public class PromotionActiveGoodResponse extends BaseMetaResponse {

    private Body body;

    public Body getBody() {
        return body;
    }

    /**
     * Body itself is neither Parcelable nor Serializable, so pass the list from getGoods() between
     * screens rather than the Body.
     */
    public static class Body {
        /**
         * Null when the response carried no goods array.
         */
        private List<GoodsBean> goods;

        public List<GoodsBean> getGoods() {
            return goods;
        }
    }

    /**
     * 商品（sku），在界面间以 Parcelable 列表传递
     */
    public static class GoodsBean implements Parcelable {
        private String goodsid;
        private String skuid;
        private String skuName;
        private String skuImg;
        /**
         * Price is text. Parse it before any calculation and expect null when absent.
         */
        private String price;
        private boolean includePromotion;
        private List<SkuSpecicss> skuSpecicss;
        /**
         * 界面上是否选中（不来自接口）
         */
        public boolean showEdit;

        /**
         * Creates an empty bean to be filled through the setters. Declaring the Parcel constructor
         * removes Java's implicit default constructor, so this one must stay explicit.
         */
        public GoodsBean() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: five strings, the
         * includePromotion byte, the typed SkuSpecicss list, then the showEdit byte. Changing the
         * order on one side without the other shifts every later read and yields wrong values.
         */
        protected GoodsBean(Parcel in) {
            this.goodsid = in.readString();
            this.skuid = in.readString();
            this.skuName = in.readString();
            this.skuImg = in.readString();
            this.price = in.readString();
            // Booleans travel as one byte; any non-zero byte reads as true, matching the 1 or 0
            // written in writeToParcel.
            this.includePromotion = in.readByte() != 0;
            // Rebuilds each element through SkuSpecicss.CREATOR. A list that was written as null
            // comes back null rather than empty.
            this.skuSpecicss = in.createTypedArrayList(SkuSpecicss.CREATOR);
            this.showEdit = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.goodsid);
            dest.writeString(this.skuid);
            dest.writeString(this.skuName);
            dest.writeString(this.skuImg);
            dest.writeString(this.price);
            dest.writeByte(this.includePromotion ? (byte) 1 : (byte) 0);
            // writeTypedList flattens each element through SkuSpecicss.writeToParcel, so changes
            // there alter this parcel's layout.
            dest.writeTypedList(this.skuSpecicss);
            dest.writeByte(this.showEdit ? (byte) 1 : (byte) 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcelable requires this public static CREATOR. createFromParcel defers to the protected
         * constructor, so the read order lives in one place.
         */
        public static final Creator<GoodsBean> CREATOR = new Creator<GoodsBean>() {
            @Override
            public GoodsBean createFromParcel(Parcel source) {
                return new GoodsBean(source);
            }

            @Override
            public GoodsBean[] newArray(int size) {
                return new GoodsBean[size];
            }
        };

        public String getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(String goodsid) {
            this.goodsid = goodsid;
        }

        public String getSkuid() {
            return skuid;
        }

        public void setSkuid(String skuid) {
            this.skuid = skuid;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getSkuImg() {
            return skuImg;
        }

        public void setSkuImg(String skuImg) {
            this.skuImg = skuImg;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public boolean isIncludePromotion() {
            return includePromotion;
        }

        public void setIncludePromotion(boolean includePromotion) {
            this.includePromotion = includePromotion;
        }

        public List<SkuSpecicss> getSkuSpecicss() {
            return skuSpecicss;
        }

        public void setSkuSpecicss(List<SkuSpecicss> skuSpecicss) {
            this.skuSpecicss = skuSpecicss;
        }

        /**
         * showEdit is also a public field, so this setter and direct writes change the same value.
         * There is no getter, so reads go through the field.
         */
        public void setShowEdit(boolean showEdit) {
            this.showEdit = showEdit;
        }
    }

    /**
     * 商品的规格（sku），价格等均为字符串
     */
    public static class SkuSpecicss implements Parcelable {
        /**
         * Stock and the price values are all text, so parse them before arithmetic; each reads
         * null when absent.
         */
        private String skuId;
        private String skuName;
        private String price;
        private String discountPrice;
        private String cashCoupon;
        private String stock;
        private String minPrice;
        /**
         * 以下两项只在界面上使用：是否编辑过、是否手动输入过
         */
        private boolean cellEdited;
        private boolean inputted;

        /**
         * Empty instance for code that builds specs through the setters. It is required explicitly
         * because the Parcel constructor is declared.
         */
        public SkuSpecicss() {
        }

        /**
         * Reads seven strings, then the cellEdited and inputted bytes, in the same order
         * writeToParcel uses. GoodsBean's constructor reaches this through CREATOR once for every
         * list element.
         */
        protected SkuSpecicss(Parcel in) {
            this.skuId = in.readString();
            this.skuName = in.readString();
            this.price = in.readString();
            this.discountPrice = in.readString();
            this.cashCoupon = in.readString();
            this.stock = in.readString();
            this.minPrice = in.readString();
            this.cellEdited = in.readByte() != 0;
            this.inputted = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.skuId);
            dest.writeString(this.skuName);
            dest.writeString(this.price);
            dest.writeString(this.discountPrice);
            dest.writeString(this.cashCoupon);
            dest.writeString(this.stock);
            dest.writeString(this.minPrice);
            // The two flags are written after all the strings. They must keep this position to
            // line up with the reads in the Parcel constructor.
            dest.writeByte(this.cellEdited ? (byte) 1 : (byte) 0);
            dest.writeByte(this.inputted ? (byte) 1 : (byte) 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * GoodsBean uses this when it rebuilds its skuSpecicss list, so renaming or removing it
         * breaks GoodsBean's unparcelling.
         */
        public static final Creator<SkuSpecicss> CREATOR = new Creator<SkuSpecicss>() {
            @Override
            public SkuSpecicss createFromParcel(Parcel source) {
                return new SkuSpecicss(source);
            }

            @Override
            public SkuSpecicss[] newArray(int size) {
                return new SkuSpecicss[size];
            }
        };

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public String getCashCoupon() {
            return cashCoupon;
        }

        public void setCashCoupon(String cashCoupon) {
            this.cashCoupon = cashCoupon;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public void setMinPrice(String minPrice) {
            this.minPrice = minPrice;
        }

        public boolean isCellEdited() {
            return cellEdited;
        }

        public void setCellEdited(boolean cellEdited) {
            this.cellEdited = cellEdited;
        }

        public boolean isInputted() {
            return inputted;
        }

        public void setInputted(boolean inputted) {
            this.inputted = inputted;
        }
    }
}
