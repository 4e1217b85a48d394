/*
 * Body entries implement Parcelable so the list can be passed through an Android Parcel, and the
 * parcel carries the screen-only flags along with the server fields.
 */
package com.alrevex.bean.goodscopy;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 总店/分店商品列表（复制、移动商品用）
 */
public class BranchGoodsListResponse extends BaseMetaResponse {

    public List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    /**
     * showEdit、isSelect 只在界面上使用
     */
    public static class BodyBean implements Parcelable {
        /**
         * Fields are public and some are also wrapped by getters; hasCopy is the only one with a
         * setter, so the other flags change only through direct field writes.
         */
        public String goodsid;
        public String goodsName;
        public String mainPic;
        public String price;
        public boolean canCopy;
        public boolean canMove;
        public boolean hasCopy;
        public boolean hasMove;
        public boolean isSelect;
        public boolean showEdit;

        public BodyBean() {
        }

        /**
         * Reads four strings and then six flags in exactly the order writeToParcel writes them; a
         * flag becomes true when its byte is nonzero, so a canCopy written as 1 reads back as
         * true. A new field must go in at the same position on both sides.
         */
        protected BodyBean(Parcel in) {
            this.goodsid = in.readString();
            this.goodsName = in.readString();
            this.mainPic = in.readString();
            this.price = in.readString();
            this.canCopy = in.readByte() != 0;
            this.canMove = in.readByte() != 0;
            this.hasCopy = in.readByte() != 0;
            this.hasMove = in.readByte() != 0;
            this.isSelect = in.readByte() != 0;
            this.showEdit = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.goodsid);
            dest.writeString(this.goodsName);
            dest.writeString(this.mainPic);
            dest.writeString(this.price);
            // Each flag goes out as one byte: 1 for true, 0 for false.
            dest.writeByte(this.canCopy ? (byte) 1 : (byte) 0);
            dest.writeByte(this.canMove ? (byte) 1 : (byte) 0);
            dest.writeByte(this.hasCopy ? (byte) 1 : (byte) 0);
            dest.writeByte(this.hasMove ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
            dest.writeByte(this.showEdit ? (byte) 1 : (byte) 0);
        }

        @Override
        public int describeContents() {
            // 0 because none of the written fields is a file descriptor.
            return 0;
        }

        /**
         * Android finds this public static CREATOR by name to rebuild single entries and arrays of
         * them.
         */
        public static final Creator<BodyBean> CREATOR = new Creator<BodyBean>() {
            @Override
            public BodyBean createFromParcel(Parcel source) {
                return new BodyBean(source);
            }

            @Override
            public BodyBean[] newArray(int size) {
                return new BodyBean[size];
            }
        };

        public String getGoodsid() {
            return goodsid;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getMainPic() {
            return mainPic;
        }

        public String getPrice() {
            return price;
        }

        public boolean isCanCopy() {
            return canCopy;
        }

        public boolean isHasCopy() {
            return hasCopy;
        }

        /**
         * No setter is paired with this getter, so selection changes only by writing the public
         * field.
         */
        public boolean isSelect() {
            return isSelect;
        }

        public void setHasCopy(boolean hasCopy) {
            this.hasCopy = hasCopy;
        }
    }
}
