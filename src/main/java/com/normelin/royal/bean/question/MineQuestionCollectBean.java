/*
 * Serializable record of a question entry with an id, text, state, viewed value, answer count and
 * time, all as strings. It is created empty for setters or built from a JSONObject whose keys
 * match the field names one to one.
 */
package com.normelin.royal.bean.question;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

public class MineQuestionCollectBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Unlike MineQuestionAnswerBean, which reads queid, this bean takes its id from the questionid
     * key.
     */
    private String questionid;
    private String question;
    /**
     * Nothing here limits the values of state or viewed; callers parse or compare them.
     */
    private String state;
    private String viewed;
    private String ans_num;
    private String uptime;

    public MineQuestionCollectBean() {
    }

    /**
     * Reads the six keys in turn, each only when it is present and not JSON null. A missing key
     * leaves its field null, so callers must null-check before using any getter's value.
     */
    public MineQuestionCollectBean(JSONObject json) throws JSONException {
        if (!json.isNull("questionid")) {
            this.questionid = json.getString("questionid");
        }
        if (!json.isNull("question")) {
            this.question = json.getString("question");
        }
        if (!json.isNull("state")) {
            this.state = json.getString("state");
        }
        if (!json.isNull("viewed")) {
            this.viewed = json.getString("viewed");
        }
        if (!json.isNull("ans_num")) {
            this.ans_num = json.getString("ans_num");
        }
        if (!json.isNull("uptime")) {
            this.uptime = json.getString("uptime");
        }
    }

    public String getQuestionid() {
        return questionid;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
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

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

}
