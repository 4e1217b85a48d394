/*
 * Serializable pair of image strings. It is built either empty for the setters or directly from a
 * JSONObject.
 */
package com.normelin.royal.bean.question;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String img;
    private String thumb_img;

    public ImageBean() {
    }

    /**
     * Copies img and thumb_img only when the key exists and is not JSON null, so a missing key or
     * an explicit null leaves that field null instead of throwing.
     */
    public ImageBean(JSONObject json) throws JSONException {
        if (!json.isNull("img")) {
            this.img = json.getString("img");
        }
        if (!json.isNull("thumb_img")) {
            this.thumb_img = json.getString("thumb_img");
        }
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

}
