/*
 * Holds a list of store service time slots. Gson names map the JSON keys to the fields, and
 * Parcelable support lets each slot travel inside an Android Parcel. The Parcel stores values by
 * position, not by name, so writeToParcel and the Parcel constructor must handle the same fields
 * in the same order.
 */
package com.alrevex.bean.takeaway;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class StoreServiceTimesResponse extends BaseMetaResponse {


    @SerializedName("body")
    public List<BodyBean> body;


    public static class BodyBean implements Parcelable {
        /**
         * Android uses this creator to rebuild slots from a Parcel and to allocate typed arrays of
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

        @SerializedName("remark")
        public String remark;
        @SerializedName("service_time_end")
        public String serviceTimeEnd;
        @SerializedName("service_time_start")
        public String serviceTimeStart;
        @SerializedName("sstid")
        public int sstid;
        @SerializedName("storeid")
        public int storeid;

        /**
         * 是否自动开店
         */
        @SerializedName("auto_open_close")
        public int isAutoOpenStore;

        public BodyBean() {
        }

        /**
         * Reads in exactly the order writeToParcel writes, three strings and then three ints. A
         * new field must be added at the same position in both methods, or every later value is
         * read into the wrong field.
         */
        protected BodyBean(Parcel in) {
            this.remark = in.readString();
            this.serviceTimeEnd = in.readString();
            this.serviceTimeStart = in.readString();
            this.sstid = in.readInt();
            this.storeid = in.readInt();
            this.isAutoOpenStore = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.remark);
            dest.writeString(this.serviceTimeEnd);
            dest.writeString(this.serviceTimeStart);
            dest.writeInt(this.sstid);
            dest.writeInt(this.storeid);
            dest.writeInt(this.isAutoOpenStore);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no special objects such as file descriptors are written, so no
            // content flags are reported.
            return 0;
        }
    }
}
