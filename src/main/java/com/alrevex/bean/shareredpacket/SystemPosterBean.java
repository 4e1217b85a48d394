/*
 * Describes one system poster: its image reference, type, ids, timestamps and uri as the sample
 * shows, plus a selection flag set through setSelector.
 */
package com.alrevex.bean.shareredpacket;

public class SystemPosterBean {


    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * The isSelector/setSelector pair follows the boolean property naming, so the setter drops the
     * "is" prefix while the field keeps it.
     */
    public boolean isSelector() {
        return isSelector;
    }

    public void setSelector(boolean selector) {
        isSelector = selector;
    }

    /**
     * imgUrl : fa720e82-7909-4b50-bd99-bd106bd0b7f3
     * posterType : 1
     * posterid : 1
     * updateTime : 1502267131000
     * createdTime : 1502267131000
     * uri : /storeapp/posters/1.png
     */
    private String imgUrl;
    /**
     * Not among the sample keys. It defaults to false, so a new poster starts unselected until
     * setSelector(true) is called.
     */
    private boolean isSelector;
    private String posterType;
    private String posterid;
    /**
     * Both timestamps are stored as Strings, so ordering or comparing them needs a numeric parse
     * first.
     */
    private String updateTime;
    private String createdTime;
    private String uri;

    public String getPosterType() {
        return posterType;
    }

    public void setPosterType(String posterType) {
        this.posterType = posterType;
    }

    public String getPosterid() {
        return posterid;
    }

    public void setPosterid(String posterid) {
        this.posterid = posterid;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
