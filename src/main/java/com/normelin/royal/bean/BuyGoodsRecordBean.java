/*
 * Holds one record of five string fields: user id, name, photo, phone and catch time. It is built
 * empty and filled through setters, or filled in one step from a JSONObject. Every field has both
 * a getter and a setter.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyGoodsRecordBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userid;
    private String name;
    private String photo;
    private String phone;
    private String catchtime;

    public BuyGoodsRecordBean() {
    }

    /**
     * Keys are matched by exact, case-sensitive name; a key that is absent or JSON null leaves its
     * field at null. For example, a record without "phone" returns null from getPhone, so callers
     * null-check before use.
     */
    public BuyGoodsRecordBean(JSONObject json) throws JSONException {
        if (!json.isNull("userid")) {
            this.userid = json.getString("userid");
        }
        if (!json.isNull("name")) {
            this.name = json.getString("name");
        }
        if (!json.isNull("photo")) {
            this.photo = json.getString("photo");
        }
        if (!json.isNull("phone")) {
            this.phone = json.getString("phone");
        }
        if (!json.isNull("catchtime")) {
            this.catchtime = json.getString("catchtime");
        }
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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCatchtime() {
        return catchtime;
    }

    public void setCatchtime(String catchtime) {
        this.catchtime = catchtime;
    }

}
