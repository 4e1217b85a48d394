/*
 * Holds one of the user's own questions with its id, text, state, view count, answer count and
 * update time, all as strings. It is filled either through setters or from an org.json JSONObject
 * in the constructor.
 */
package com.normelin.royal.bean.question;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MineQuestionPuizzBean implements Serializable {

    private static final long serialVersionUID = -780450660536975565L;
    private String queid;
    private String question;
    private String state;
    private String viewed;
    private String ans_num;
    private String uptime;

    public MineQuestionPuizzBean() {
    }

    /**
     * Reads each key only when it is present and not JSON null; any other key leaves its field
     * null, so a JSONObject with none of these keys gives an object with every field null. No key
     * depends on another, so the order of reads does not matter. Counts such as viewed and ans_num
     * are kept as text and never parsed here, so an empty or non-numeric value is stored
     * unchanged.
     */
    public MineQuestionPuizzBean(JSONObject json) throws JSONException {

        if (!json.isNull("queid")) {
            queid = json.getString("queid");
        }
        if (!json.isNull("uptime")) {
            uptime = json.getString("uptime");
        }
        if (!json.isNull("question")) {
            question = json.getString("question");
        }
        if (!json.isNull("state")) {
            state = json.getString("state");
        }
        if (!json.isNull("viewed")) {
            viewed = json.getString("viewed");
        }
        if (!json.isNull("ans_num")) {
            ans_num = json.getString("ans_num");
        }
    }

    public String getQueid() {
        return queid;
    }

    public void setQueid(String queid) {
        this.queid = queid;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getViewed() {
        return viewed;
    }

    public void setViewed(String viewed) {
        this.viewed = viewed;
    }

    public String getAns_num() {
        return ans_num;
    }

    public void setAns_num(String ans_num) {
        this.ans_num = ans_num;
    }
}
