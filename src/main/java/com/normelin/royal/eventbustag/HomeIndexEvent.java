/*
 * Mutable holder of four string tags, an ownership flag and two shop identifiers, filled through
 * setters or the two-argument constructor and read back through getters with no validation.
 */
package com.normelin.royal.eventbustag;

public class HomeIndexEvent {
    private String shopTag;
    private String newTag;
    private String allTag;
    private String statusTag;
    private boolean isMine;
    private String shopId;
    private String shopUserId;

    public String getShopTag() {
        return shopTag;
    }

    public void setShopTag(String shopTag) {
        this.shopTag = shopTag;
    }

    public String getNewTag() {
        return newTag;
    }

    public void setNewTag(String newTag) {
        this.newTag = newTag;
    }

    public String getAllTag() {
        return allTag;
    }

    public void setAllTag(String allTag) {
        this.allTag = allTag;
    }

    public String getStatusTag() {
        return statusTag;
    }

    public void setStatusTag(String statusTag) {
        this.statusTag = statusTag;
    }

    /**
     * Sets only the two identifiers; the four tags stay null and isMine stays false until their
     * setters are called.
     */
    public HomeIndexEvent(String shopId, String shopUserId) {
        this.shopId = shopId;
        this.shopUserId = shopUserId;
    }

    /**
     * Leaves every field at its default: null strings and isMine false.
     */
    public HomeIndexEvent() {

    }

    public boolean isMine() {
        return isMine;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopUserId() {
        return shopUserId;
    }

    public void setShopUserId(String shopUserId) {
        this.shopUserId = shopUserId;
    }


}
