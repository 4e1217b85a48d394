/*
 * Activity record that Android can pass between components as a Parcelable. It has six fields,
 * including a nested list of ActivityMethodBean, which is also Parcelable. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, and each CREATOR constant lets
 * Parcel rebuild instances of its class.
 */
package com.alrevex.bean.shareredpacket;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 红包活动的具体信息
 */
public class RedPacketActivityInfoBean implements Parcelable {
    private String activityDetail;//文案
    private String activityId;//活动ID
    private String skuView;//商品图
    private List<ActivityMethodBean> typeList;
    private String url;//分享的链接
    private String promImg;

    public String getPromImg() {
        return promImg;
    }

    public void setPromImg(String promImg) {
        this.promImg = promImg;
    }

    public List<ActivityMethodBean> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<ActivityMethodBean> typeList) {
        this.typeList = typeList;
    }

    public String getActivityDetail() {
        return activityDetail;
    }

    public void setActivityDetail(String activityDetail) {
        this.activityDetail = activityDetail;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getSkuView() {
        return skuView;
    }

    public void setSkuView(String skuView) {
        this.skuView = skuView;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RedPacketActivityInfoBean() {
    }

    /**
     * Writes activityDetail, activityId, skuView, typeList, url, promImg. The Parcel constructor
     * reads them in exactly this order, so adding a field in only one of the two places shifts
     * every later read onto the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.activityDetail);
        dest.writeString(this.activityId);
        dest.writeString(this.skuView);
        // writeTypedList writes the list size and then each element. A null list is written as -1,
        // which createTypedArrayList turns back into null.
        dest.writeTypedList(typeList);
        dest.writeString(this.url);
        dest.writeString(this.promImg);
    }

    /**
     * Called by CREATOR.createFromParcel; being protected, it is also reachable from subclasses
     * and from this package.
     */
    protected RedPacketActivityInfoBean(Parcel in) {
        this.activityDetail = in.readString();
        this.activityId = in.readString();
        this.skuView = in.readString();
        // Passing ActivityMethodBean.CREATOR rebuilds each element that writeTypedList wrote.
        typeList = in.createTypedArrayList(ActivityMethodBean.CREATOR);
        this.url = in.readString();
        this.promImg = in.readString();
    }

    /**
     * 0 means the written contents contain no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel finds this public static final field by its name when unparceling, so both the name
     * and the type must stay as they are.
     */
    public static final Creator<RedPacketActivityInfoBean> CREATOR = new Creator<RedPacketActivityInfoBean>() {
        @Override
        public RedPacketActivityInfoBean createFromParcel(Parcel source) {
            return new RedPacketActivityInfoBean(source);
        }

        @Override
        public RedPacketActivityInfoBean[] newArray(int size) {
            // Returns an array of nulls that Parcel fills in when unparceling arrays.
            return new RedPacketActivityInfoBean[size];
        }
    };

    public static class ActivityMethodBean implements Parcelable {
        private String activitytype;
        private String reachAmount;

        public String getReachAmount() {
            return reachAmount;
        }

        public void setReachAmount(String reachAmount) {
            this.reachAmount = reachAmount;
        }

        public String getActivitytype() {
            return activitytype;
        }

        public void setActivitytype(String activitytype) {
            this.activitytype = activitytype;
        }

        /**
         * Writes activitytype and then reachAmount; the Parcel constructor reads them back in the
         * same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.activitytype);
            dest.writeString(this.reachAmount);
        }

        /**
         * No-arg constructor for parsers and for callers that build an entry by hand.
         */
        public ActivityMethodBean() {

        }

        protected ActivityMethodBean(Parcel in) {
            this.activitytype = in.readString();
            this.reachAmount = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ActivityMethodBean> CREATOR = new Creator<ActivityMethodBean>() {
            @Override
            public ActivityMethodBean createFromParcel(Parcel source) {
                return new ActivityMethodBean(source);
            }

            @Override
            public ActivityMethodBean[] newArray(int size) {
                return new ActivityMethodBean[size];
            }
        };
    }
}
