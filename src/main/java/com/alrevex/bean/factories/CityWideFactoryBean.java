/*
 * Read-only record with string fields logo, factory_name, address, meter and pointerimg and double
 * fields hprate, latitude and longitude, all filled only reflectively or by deserialization.
 */
package com.alrevex.bean.factories;

import java.io.Serializable;

public class CityWideFactoryBean implements Serializable {
    private String logo;
    private String factory_name;
    private double hprate;
    private String address;
    private String meter;
    /**
     * Coordinates are doubles here, unlike string coordinates elsewhere, and read 0.0 when unset,
     * which is a real position rather than a missing marker.
     */
    private double latitude;
    private double longitude;
    private String pointerimg;

    public String getLogo() {
        return logo;
    }

    public String getFactory_name() {
        return factory_name;
    }

    public double getHprate() {
        return hprate;
    }

    public String getAddress() {
        return address;
    }

    public String getMeter() {
        return meter;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPointerimg() {
        return pointerimg;
    }
}
