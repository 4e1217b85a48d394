/*
 * Holds a geocoding result list; hasData returns true only when the list is non-null and has at
 * least one entry.
 */
package com.normelin.models.beans;

import java.util.List;

public class GeoCodeAddress {
    public List<GeoCode> geocodes;

    public boolean hasData() {
        if (geocodes == null || geocodes.size() == 0) {
            return false;
        }
        return true;
    }

    public class GeoCode {
        public String location;
    }
}
