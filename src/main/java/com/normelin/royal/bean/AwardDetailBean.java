/*
 * Holds one award winner's record, filled through setters or from a JSON object whose keys are
 * read one at a time. Any key that is absent or JSON null leaves its field at the default, which
 * is null for the strings. The type field is never read from JSON and stays 0 until setType is
 * called.
 */
package com.normelin.royal.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中奖用户详情
 */

public class AwardDetailBean {
    private String userName;
    private String userId;
    private String prize_level;
    private String operatime;
    private String phone;
    private int type = 0;

    public AwardDetailBean() {
    }

    /**
     * Two keys differ from their field names only in case ("username" and "userid"). A
     * JSONException from getString is not caught here, so it propagates and no half-built object
     * is returned.
     */
    public AwardDetailBean(JSONObject json) throws JSONException {
        if (!json.isNull("username")) {
            this.userName = json.getString("username");
        }
        if (!json.isNull("userid")) {
            this.userId = json.getString("userid");
        }
        if (!json.isNull("prize_level")) {
            this.prize_level = json.getString("prize_level");
        }
        if (!json.isNull("operatime")) {
            this.operatime = json.getString("operatime");
        }
        if (!json.isNull("phone")) {
            this.phone = json.getString("phone");
        }

    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPrize_level() {
        return prize_level;
    }

    public void setPrize_level(String prize_level) {
        this.prize_level = prize_level;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOperatime() {
        return operatime;
    }

    public void setOperatime(String operatime) {
        this.operatime = operatime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
