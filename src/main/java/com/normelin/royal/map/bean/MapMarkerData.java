/*
 * Carries the data attached to one map marker: an int type and index, plus userid, name, addr and
 * url strings. The class has only getters and setters. Until set, type and index read as 0 and the
 * strings read as null.
 */
package com.normelin.royal.map.bean;

import java.io.Serializable;

public class MapMarkerData implements Serializable {

    private static final long serialVersionUID = 1L;

    private int type;
    /**
     * An index that was never set reads as 0, so it cannot be told apart from the first position.
     */
    private int index;
    private String userid;
    private String name;
    private String addr;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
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

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
