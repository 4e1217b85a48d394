/*
 * Carries the region and store-loading choice passed between screens: whether to load stores, the
 * area, city and province ids, a selected name and an isFromStore marker. Each constructor fills a
 * longer prefix of these fields, and anything not passed stays null, or false for isFromStore.
 * selectName has no setter, so only the five- and six-argument constructors can give it a value.
 */
package com.normelin.royal.bean;

public class DisplayType {

    private boolean toLoadStore;
    private String areaId;
    private String cityId;
    private String provinceId;
    private String selectName;
    /**
     * Defaults to false; set by the six-argument constructor or by setFromStore.
     */
    private boolean isFromStore = false;

    /**
     * 
     * @param toLoadStore true 加载最近消费的门店 false不加载最近消费的门店
     */
    public DisplayType(boolean toLoadStore) {
        super();
        this.toLoadStore = toLoadStore;
    }

    public DisplayType(boolean toLoadStore, String areaId) {
        super();
        this.toLoadStore = toLoadStore;
        this.areaId = areaId;
    }

    /**
     * Leaves selectName null and isFromStore false.
     */
    public DisplayType(boolean toLoadStore, String areaId, String cityId,
            String provinceId) {
        super();
        this.toLoadStore = toLoadStore;
        this.areaId = areaId;
        this.cityId = cityId;
        this.provinceId = provinceId;
    }

    public DisplayType(boolean toLoadStore, String areaId, String cityId,
            String provinceId, String selectName) {
        super();
        this.toLoadStore = toLoadStore;
        this.areaId = areaId;
        this.cityId = cityId;
        this.provinceId = provinceId;
        this.selectName = selectName;
    }

    public DisplayType(boolean toLoadStore, String areaId, String cityId,
            String provinceId, String selectName, boolean isFromStore) {
        super();
        this.toLoadStore = toLoadStore;
        this.areaId = areaId;
        this.cityId = cityId;
        this.provinceId = provinceId;
        this.selectName = selectName;
        this.isFromStore = isFromStore;
    }

    public boolean isFromStore() {
        return isFromStore;
    }

    public void setFromStore(boolean isFromStore) {
        this.isFromStore = isFromStore;
    }

    public String getSelectName() {
        return selectName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    /**
     * Reads the flag set by a constructor or by setOld.
     */
    public boolean toLoadStore() {
        return toLoadStore;
    }

    /**
     * Overwrites the same toLoadStore flag that the constructors set and toLoadStore() returns.
     */
    public void setOld(boolean toLoadStore) {
        this.toLoadStore = toLoadStore;
    }

}
