/*
 * Holds one factory entry from a search index result as string fields, and adapts it to
 * AbstractMapBean so it can be drawn as a map marker. The coordinates stay strings until a map
 * getter is called; they are then parsed to doubles, and -1 is returned for anything
 * NumberUtil.isNumber rejects. The factory name becomes the marker title, the address its content,
 * and type picks the marker type.
 */
package com.alrevex.bean.factories;

import com.alrevex.bean.maps.AbstractMapBean;
import com.alrevex.utils.NumberUtil;

public class FactorySearchIndexItem extends AbstractMapBean {

    private String factory_id;

    private String factory_name;

    private String logo;

    /**
     * Kept as the raw string from the response; getMapLatitude is where it is turned into a
     * number.
     */
    private String latitude;
    /**
     * 经度
     */
    private String longitude;

    private String address;
    /**
     * 是否高评星 0否，1是
     */
    private String hprate;
    private String meter;
    private String type;

    public String getFactory_id() {
        return factory_id;
    }

    public String getFactory_name() {
        return factory_name;
    }

    public String getLogo() {
        return logo;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getAddress() {
        return address;
    }

    public String getMeter() {
        return meter;
    }

    public String getType() {
        return type;
    }

    public void setFactory_id(String factory_id) {
        this.factory_id = factory_id;
    }

    public void setFactory_name(String factory_name) {
        this.factory_name = factory_name;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMeter(String meter) {
        this.meter = meter;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getHprate() {
        return hprate;
    }

    public void setHprate(String hprate) {
        this.hprate = hprate;
    }

    @Override
    public double getMapLatitude() {
        // Checking first keeps a string that NumberUtil.isNumber rejects away from parseDouble, so
        // such a value yields -1 instead of a NumberFormatException.
        if (NumberUtil.isNumber(latitude)) {
            return Double.parseDouble(latitude);
        } else {
            return -1;
        }
    }

    @Override
    public double getMapLongitude() {
        // Same rule as the latitude getter: a longitude string that NumberUtil.isNumber rejects
        // gives -1.
        if (NumberUtil.isNumber(longitude)) {
            return Double.parseDouble(longitude);
        } else {
            return -1;
        }
    }

    @Override
    public String getMapTitle() {
        return factory_name;
    }

    @Override
    public String getMapContent() {
        return address;
    }

    /**
     * Comparing with "1".equals(type) means a null type does not throw, and like any value other
     * than "1" it yields marker type 1.
     */
    @Override
    public int getMapDefaultMarkerType() {
        // type 为 "1" 时使用标记类型 3，否则为 1
        return "1".equals(type) ? 3 : 1;
    }
}
