package com.normelin.models.beans.takeaways;

import java.io.Serializable;

/**
 * Latitude comes first, then longitude. Swapped arguments still compile.
 */
public class LocationBean implements Serializable {
    public double latitude;
    public double longitude;

    public LocationBean(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
