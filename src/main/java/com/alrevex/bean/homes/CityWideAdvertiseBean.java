/*
 * Read-only record of promImg, title and linkurl strings, each null until filled reflectively or
 * by deserialization.
 */
package com.alrevex.bean.homes;

import java.io.Serializable;

public class CityWideAdvertiseBean implements Serializable {
    private String promImg;
    private String title;
    private String linkurl;

    public String getPromImg() {
        return promImg;
    }

    public String getTitle() {
        return title;
    }

    public String getLinkurl() {
        return linkurl;
    }
}
