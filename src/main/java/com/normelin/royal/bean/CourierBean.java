/*
 * Holds a user id, name, photo and a latitude/longitude pair, all as strings. It is built empty
 * and filled through setters, or filled from a JSONObject. Coordinates are not parsed or
 * range-checked, so callers convert them before placing or comparing positions.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

public class CourierBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userid;
    private String name;
    private String photo;
    private String latitude;
    private String longitude;

    public CourierBean() {
    }

    /**
     * Each of the five keys is copied only when present and not JSON null; for example, an object
     * lacking "latitude" and "longitude" gives a bean with a name but null coordinates.
     */
    public CourierBean(JSONObject json) throws JSONException {
        if (!json.isNull("userid")) {
            this.userid = json.getString("userid");
        }
        if (!json.isNull("name")) {
            this.name = json.getString("name");
        }
        if (!json.isNull("photo")) {
            this.photo = json.getString("photo");
        }
        if (!json.isNull("latitude")) {
            this.latitude = json.getString("latitude");
        }
        if (!json.isNull("longitude")) {
            this.longitude = json.getString("longitude");
        }
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

}
