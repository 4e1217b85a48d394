/*
 * Represents one mall floor, with its id, name and bound store id. Android can pass it between
 * components through the Parcelable interface.
 */
package com.alrevex.bean.shoppingmall;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName: FloorsBean
 * @Description:(楼层)
 */
public class FloorsBean implements Parcelable {
    public int floorid;//商圈楼ID
    public String name;//商圈楼名称
    public int storeid;//绑定商圈店铺ID


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.floorid);
        dest.writeString(this.name);
        dest.writeInt(this.storeid);
    }

    public FloorsBean() {
    }

    /**
     * Reads the fields back in write order. isSelect is never parceled, so it is false on the
     * rebuilt copy.
     */
    public FloorsBean(Parcel in) {
        this.floorid = in.readInt();
        this.name = in.readString();
        this.storeid = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild FloorsBean objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<FloorsBean> CREATOR = new Parcelable.Creator<FloorsBean>() {
        @Override
        public FloorsBean[] newArray(int size) {
            return new FloorsBean[size];
        }

        @Override
        public FloorsBean createFromParcel(Parcel source) {
            return new FloorsBean(source);
        }
    };

    //是否被选中
    public boolean isSelect;//用户筛选楼层列表
}
