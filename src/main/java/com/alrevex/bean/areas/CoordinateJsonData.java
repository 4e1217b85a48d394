/*
 * Location query values: coordinates, a store type string defaulting to "0", and screen size.
 */
package com.alrevex.bean.areas;

public class CoordinateJsonData {

    public double latitude = 0;
    public double longitude = 0;
    public String storeType = "0";
    public int screenWith = 0;
    public int screenHeight = 0;

    /**
     * Leaves screenWith and screenHeight at 0; the five-argument form is the one that sets the
     * screen size.
     */
    public CoordinateJsonData(double latitude, double longitude, String storeType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.storeType = storeType;
    }

    public CoordinateJsonData(double latitude, double longitude, String storeType, int screenWith, int screenHeight) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.storeType = storeType;
        this.screenWith = screenWith;
        this.screenHeight = screenHeight;
    }
}
