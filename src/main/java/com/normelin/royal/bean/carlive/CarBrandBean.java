/*
 * Holds a car brand's id and title. They are filled by setters or by a JSONObject constructor that
 * copies each key only when present and non-null.
 */
package com.normelin.royal.bean.carlive;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

public class CarBrandBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;

    public CarBrandBean() {
    }

    /**
     * {"id":"3"} sets id and leaves title null. A JSONException from getString propagates.
     */
    public CarBrandBean(JSONObject json) throws JSONException {
        if (!json.isNull("id")) {
            this.id = json.getString("id");
        }
        if (!json.isNull("title")) {
            this.title = json.getString("title");
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
