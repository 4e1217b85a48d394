/*
 * Carries a selected province, city and area id together with three tag strings that start as
 * null. The "0" initializers on the id fields are always replaced by the only constructor. An id
 * is therefore "0" only when the caller passes "0", and it is null if the caller passes null.
 */
package com.normelin.royal.bean.home_index;

public class IndexSelectedCityEvent {

    private String starTag;
    private String recommendTag;
    private String windowTag;

    private String selectedProvId = "0";
    private String selectedCityId = "0";
    private String selectedAreaId = "0";

    /**
     * The ids come in province, city, area order. All three are strings, so swapping two of them
     * compiles without error.
     */
    public IndexSelectedCityEvent(String provId, String cityId, String areaId) {
        this.selectedProvId = provId;
        this.selectedCityId = cityId;
        this.selectedAreaId = areaId;
    }

    public String getStarTag() {
        return starTag;
    }

    public void setStarTag(String starTag) {
        this.starTag = starTag;
    }

    public String getRecommendTag() {
        return recommendTag;
    }

    public void setRecommendTag(String recommendTag) {
        this.recommendTag = recommendTag;
    }

    public String getWindowTag() {
        return windowTag;
    }

    public void setWindowTag(String windowTag) {
        this.windowTag = windowTag;
    }

    public String getSelectedProvId() {
        return selectedProvId;
    }

    public void setSelectedProvId(String selectedProvId) {
        this.selectedProvId = selectedProvId;
    }

    public String getSelectedAreaId() {
        return selectedAreaId;
    }

    public void setSelectedAreaId(String selectedAreaId) {
        this.selectedAreaId = selectedAreaId;
    }

    public String getSelectedCityId() {
        return selectedCityId;
    }

    public void setSelectedCityId(String selectedCityId) {
        this.selectedCityId = selectedCityId;
    }
}
