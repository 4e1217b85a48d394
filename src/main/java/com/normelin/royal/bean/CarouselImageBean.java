/*
 * Holds one entry of the ad carousel: a promotion id, store id, image, title, a time value and a
 * link URL. It is Serializable and can be built empty and filled by setters, or read from a JSON
 * object whose keys match the field names exactly.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告轮播Bean
 */

public class CarouselImageBean implements Serializable {

    private static final long serialVersionUID = 1816469745411298850L;

    private String promid;
    private String storeid;
    private String prom_img;
    private String title;
    private String operatime;
    /**
     * Read from the camel-case "promUrl" key, unlike the snake_case "prom_img". Both spellings
     * must match the incoming keys exactly, or the field stays null.
     */
    private String promUrl;

    public CarouselImageBean() {
        super();
    }

    /**
     * Each key is copied only when present and not JSON null, so missing keys leave the matching
     * field null, and code that shows the image or opens the link must handle null. A
     * JSONException from getString is not caught and aborts construction.
     */
    public CarouselImageBean(JSONObject jsonObject) throws JSONException {
        super();

        if (!jsonObject.isNull("promid")) {
            promid = jsonObject.getString("promid");
        }
        if (!jsonObject.isNull("storeid")) {
            storeid = jsonObject.getString("storeid");
        }
        if (!jsonObject.isNull("prom_img")) {
            prom_img = jsonObject.getString("prom_img");
        }
        if (!jsonObject.isNull("title")) {
            title = jsonObject.getString("title");
        }
        if (!jsonObject.isNull("operatime")) {
            operatime = jsonObject.getString("operatime");
        }
        if (!jsonObject.isNull("promUrl")) {
            promUrl = jsonObject.getString("promUrl");
        }
    }

    public String getPromid() {
        return promid;
    }

    public void setPromid(String promid) {
        this.promid = promid;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getProm_img() {
        return prom_img;
    }

    public void setProm_img(String prom_img) {
        this.prom_img = prom_img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOperatime() {
        return operatime;
    }

    public void setOperatime(String operatime) {
        this.operatime = operatime;
    }

    public String getPromUrl() {
        return promUrl;
    }

    public void setPromUrl(String promUrl) {
        this.promUrl = promUrl;
    }
}
