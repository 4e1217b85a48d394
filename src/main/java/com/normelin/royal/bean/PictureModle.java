/*
 * Holds two image URL strings, picurl and bigurl. Both stay null until their setters are called.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

public class PictureModle implements Serializable {

    private static final long serialVersionUID = 1L;

    private String picurl;
    private String bigurl;

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getBigurl() {
        return bigurl;
    }

    public void setBigurl(String bigurl) {
        this.bigurl = bigurl;
    }

}
