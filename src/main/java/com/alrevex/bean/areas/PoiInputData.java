/*
 * Pairs a city name with a keyword, both fixed by the constructor and never changed afterwards;
 * null arguments are stored unchanged.
 */
package com.alrevex.bean.areas;

import java.io.Serializable;

public class PoiInputData implements Serializable {
    private String cityName;
    private String keyWord;

    public String getCityName() {
        return cityName;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public PoiInputData(String cityName, String keyWord) {
        this.cityName = cityName;
        this.keyWord = keyWord;
    }
}
