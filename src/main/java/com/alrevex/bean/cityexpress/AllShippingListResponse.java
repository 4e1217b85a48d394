/*
 * Gson model for a list of shipping ways: body.list holds WayList entries with way, store, fare
 * and template fields. WayList is also Parcelable. It writes all sixteen fields in one fixed order
 * and reads them back in that same order, so an entry keeps every field, including localSelect,
 * when it crosses Android component boundaries.
 */
package com.alrevex.bean.cityexpress;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * @类描述：配送方式响应实体类
 */
public class AllShippingListResponse extends BaseMetaResponse{


    /**
     * body : {"list":[{"smid":0,"shipping":"\u51fa\u9a7b\u5546","swayid":2,"storeid":"123","fare":"10","is_def":0},{"smid":0,"shipping":"\u4f9b\u9500\u5546","swayid":1,"storeid":"123","fare":"10","is_def":0},{"smid":0,"shipping":"\u84dd\u8d1d\u7ba1\u5bb6","swayid":1,"storeid":"240","fare":"0.00","is_def":0},{"smid":0,"shipping":"\u84dd\u8d1d\u7ba1\u5bb6","swayid":1,"storeid":"123","fare":"0.00","is_def":0}]}
     */

    @Expose
    @SerializedName("body")
    public Body body;


    /**
     * list starts null and stays null when the JSON has no list key, so callers must check before
     * iterating getList().
     */
    public static class Body {
        /**
         * list : [{"smid":0,"shipping":"出驻商","swayid":2,"storeid":"123","fare":"10","is_def":0},{"smid":0,"shipping":"供销商","swayid":1,"storeid":"123","fare":"10","is_def":0},{"smid":0,"shipping":"蓝贝管家","swayid":1,"storeid":"240","fare":"0.00","is_def":0},{"smid":0,"shipping":"蓝贝管家","swayid":1,"storeid":"123","fare":"0.00","is_def":0}]
         */
        @Expose
        @SerializedName("list")
        private List<WayList> list = null;

        /**
         * Returns the stored list itself, not a copy.
         */
        public List<WayList> getList() {
            return list;
        }

        public void setList(List<WayList> list) {
            this.list = list;
        }
    }

    /**
     * 方式
     */
    public static class WayList implements Parcelable {
        /**
         * smid : 0
         * shipping : 出驻商
         * swayid : 2
         * storeid : 123
         * fare : 10
         * is_def : 0
         */
        @Expose
        @SerializedName("smid")
        private String smid;
        /**
         * Every WayList value is a String, even those sent as JSON numbers such as smid 0 or
         * swayid 2; Gson's String adapter reads a number as its text.
         */
        @Expose
        @SerializedName("shipping")
        private String shipping;
        @Expose
        @SerializedName("swayid")
        private String swayid;
        @Expose
        @SerializedName("storeid")
        private String storeid;
        @Expose
        @SerializedName("fare")
        private String fare;
        @Expose
        @SerializedName("is_def")
        private String isDef;
        /**
         * is_selected and is_select are separate keys held in separate fields, and each one goes
         * through the parcel on its own.
         */
        @Expose
        @SerializedName("is_selected")
        private String isSelected;
        @Expose
        @SerializedName("is_select")
        private String isSelect;
        @Expose
        @SerializedName("template_name")
        private String templateName;
        @Expose
        @SerializedName("default_fare")
        private String defaultFare;
        @Expose
        @SerializedName("ship_fare")
        private String shipFare;
        private String remark;
        @Expose
        @SerializedName("ship_template_name")
        private String shipTemplateName;
        private String ship_template_id;
        private String localSelect;
        /**
         * maxFare, like the other fare fields, is kept as text; nothing here parses or compares
         * amounts.
         */
        @Expose
        @SerializedName("max_fare")
        private String maxFare;

        public String getShipTemplateName() {
            return shipTemplateName;
        }

        public void setShipTemplateName(String shipTemplateName) {
            this.shipTemplateName = shipTemplateName;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getTemplateName() {
            return templateName;
        }

        public void setTemplateName(String templateName) {
            this.templateName = templateName;
        }

        public String getIsSelect() {
            return isSelect;
        }

        public void setIsSelect(String isSelect) {
            this.isSelect = isSelect;
        }

        public String getShipFare() {
            return shipFare;
        }

        public void setShipFare(String shipFare) {
            this.shipFare = shipFare;
        }

        public String getShip_template_id() {
            return ship_template_id;
        }

        public void setShip_template_id(String ship_template_id) {
            this.ship_template_id = ship_template_id;
        }

        public String getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(String isSelected) {
            this.isSelected = isSelected;
        }

        public String getDefaultFare() {
            return defaultFare;
        }

        public void setDefaultFare(String defaultFare) {
            this.defaultFare = defaultFare;
        }

        public String getSmid() {
            return smid;
        }

        public void setSmid(String smid) {
            this.smid = smid;
        }

        public String getShipping() {
            return shipping;
        }

        public void setShipping(String shipping) {
            this.shipping = shipping;
        }

        public String getSwayid() {
            return swayid;
        }

        public void setSwayid(String swayid) {
            this.swayid = swayid;
        }

        public String getStoreid() {
            return storeid;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        public String getFare() {
            return fare;
        }

        public void setFare(String fare) {
            this.fare = fare;
        }

        public String getIsDef() {
            return isDef;
        }

        public void setIsDef(String isDef) {
            this.isDef = isDef;
        }

        public String getMaxFare() {
            return maxFare;
        }

        public void setMaxFare(String maxFare) {
            this.maxFare = maxFare;
        }

        /**
         * No-argument constructor for code that builds a WayList and fills it through setters;
         * CREATOR uses the Parcel constructor instead.
         */
        public WayList() {

        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(smid);
            parcel.writeString(shipping);
            parcel.writeString(swayid);
            parcel.writeString(storeid);
            parcel.writeString(fare);
            parcel.writeString(isDef);
            parcel.writeString(isSelected);
            parcel.writeString(isSelect);
            parcel.writeString(templateName);
            parcel.writeString(defaultFare);
            parcel.writeString(shipFare);
            parcel.writeString(remark);
            parcel.writeString(shipTemplateName);
            parcel.writeString(ship_template_id);
            parcel.writeString(localSelect);
            parcel.writeString(maxFare);
        }

        /**
         * Reads in exactly the write order above; a new field must go at the same position in both
         * methods.
         */
        protected WayList(Parcel in) {
            smid = in.readString();
            shipping = in.readString();
            swayid = in.readString();
            storeid = in.readString();
            fare = in.readString();
            isDef = in.readString();
            isSelected = in.readString();
            isSelect = in.readString();
            templateName = in.readString();
            defaultFare = in.readString();
            shipFare = in.readString();
            remark = in.readString();
            shipTemplateName = in.readString();
            ship_template_id = in.readString();
            localSelect = in.readString();
            maxFare = in.readString();
        }

        /**
         * localSelect has no JSON annotation, but a value set through setLocalSelect still
         * survives parcelling.
         */
        public String getLocalSelect() {
            return localSelect;
        }

        public void setLocalSelect(String localSelect) {
            this.localSelect = localSelect;
        }

        /**
         * Android finds this static CREATOR by name when unparcelling a WayList, including
         * WayLists inside lists.
         */
        public static final Parcelable.Creator<WayList> CREATOR = new Parcelable.Creator<WayList>() {
            @Override
            public WayList createFromParcel(Parcel source) {
                return new WayList(source);
            }

            @Override
            public WayList[] newArray(int size) {
                return new WayList[size];
            }
        };
    }
}
