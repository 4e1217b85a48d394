/*
 * Parcelable carrier for a shipping way id, a fare and an optional template id, so the three
 * strings can be passed between Android components. The fields are written and read back in one
 * fixed order.
 */
package com.alrevex.bean.areas;

import android.os.Parcel;
import android.os.Parcelable;

public class ShipJsonData implements Parcelable {

    private String swayid;
    private String ship_fare;
    private String ship_template_id;


    public String getSwayid() {
        return swayid;
    }

    public void setSwayid(String swayid) {
        this.swayid = swayid;
    }

    public String getShip_fare() {
        return ship_fare;
    }

    public void setShip_fare(String ship_fare) {
        this.ship_fare = ship_fare;
    }

    public String getShip_template_id() {
        return ship_template_id;
    }

    public void setShip_template_id(String ship_template_id) {
        this.ship_template_id = ship_template_id;
    }

    /**
     * Leaves ship_template_id null; writeToParcel still writes it, since Parcel.writeString
     * accepts null.
     */
    public ShipJsonData(String swayid, String ship_fare){
        this.swayid = swayid;
        this.ship_fare = ship_fare;

    }
    public ShipJsonData(String swayid, String ship_fare , String ship_template_id){
        this.swayid = swayid;
        this.ship_fare = ship_fare;
        this.ship_template_id = ship_template_id;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(swayid);
        parcel.writeString(ship_fare);
        parcel.writeString(ship_template_id);

    }

    protected ShipJsonData(Parcel in) {
        swayid = in.readString();
        ship_fare = in.readString();
        ship_template_id = in.readString();

    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances; newArray only
     * allocates an empty array of the given size.
     */
    public static final Creator<ShipJsonData> CREATOR = new Creator<ShipJsonData>() {
        @Override
        public ShipJsonData createFromParcel(Parcel in) {
            return new ShipJsonData(in);
        }

        @Override
        public ShipJsonData[] newArray(int size) {
            return new ShipJsonData[size];
        }
    };
}
