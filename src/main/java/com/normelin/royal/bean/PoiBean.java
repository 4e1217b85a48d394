/*
 * Describes a place by name and address, latitude and longitude doubles, and an int selection
 * marker. All values come only from the setters.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

public class PoiBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String address;
    /**
     * Primitive doubles default to 0.0, so an unset position cannot be told apart from coordinates
     * 0,0.
     */
    private double latitude;
    private double longitude;
    /**
     * Defaults to 0 until setWheatherSelected is called. The class attaches no meaning to
     * particular values.
     */
    private int wheatherSelected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getWheatherSelected() {
        return wheatherSelected;
    }

    public void setWheatherSelected(int wheatherSelected) {
        this.wheatherSelected = wheatherSelected;
    }

}
