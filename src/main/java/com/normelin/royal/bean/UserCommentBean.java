/*
 * Holds one comment's grid, user data, content, datime and reply as strings, plus an int selection
 * marker. The JSONObject constructor copies each string key only when it is present and non-null.
 * The marker is always assigned through optInt, so it never throws for that key. The setters can
 * change any field afterwards.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCommentBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String grid;
    private String userid;
    private String username;
    private String photo;
    private String content;
    private String datime;
    private String reply;
    /**
     * An int, so the JSON constructor or the default gives 0 whenever no usable value exists.
     */
    private int wheatherSelect;

    public UserCommentBean() {
    }

    /**
     * A JSONException from any getString call aborts construction. A missing key simply leaves its
     * field null.
     */
    public UserCommentBean(JSONObject json) throws JSONException {
        if (!json.isNull("grid")) {
            this.grid = json.getString("grid");
        }
        if (!json.isNull("userid")) {
            this.userid = json.getString("userid");
        }
        if (!json.isNull("username")) {
            this.username = json.getString("username");
        }
        if (!json.isNull("photo")) {
            this.photo = json.getString("photo");
        }
        if (!json.isNull("content")) {
            this.content = json.getString("content");
        }
        if (!json.isNull("datime")) {
            this.datime = json.getString("datime");
        }
        // reply stays null when the key is missing or null, so callers should check for null
        // before showing it.
        if (!json.isNull("reply")) {
            this.reply = json.getString("reply");
        }
        // optInt returns 0 when wheatherSelect is missing or null, so {} leaves the marker at 0
        // without an exception.
        this.wheatherSelect = json.optInt("wheatherSelect");
    }

    public String getGrid() {
        return grid;
    }

    public void setGrid(String grid) {
        this.grid = grid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDatime() {
        return datime;
    }

    public void setDatime(String datime) {
        this.datime = datime;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public int getWheatherSelect() {
        return wheatherSelect;
    }

    public void setWheatherSelect(int wheatherSelect) {
        this.wheatherSelect = wheatherSelect;
    }

}
