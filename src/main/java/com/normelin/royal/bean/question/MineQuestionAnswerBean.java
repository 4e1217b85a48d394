/*
 * Serializable record of a question with its content, answer count and time, all kept as strings.
 * It can be created empty and filled by setters, or built from a JSONObject whose keys match the
 * field names.
 */
package com.normelin.royal.bean.question;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

public class MineQuestionAnswerBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String queid;
    private String question;
    private String content;
    /**
     * A string, so any numeric use needs an explicit parse; for example "3" must go through
     * Integer.parseInt before arithmetic.
     */
    private String ans_num;
    private String uptime;

    public MineQuestionAnswerBean() {
    }

    /**
     * Each of the five keys is read only when it is present and not JSON null. A partial object
     * therefore yields a bean with the other fields left null rather than a JSONException.
     */
    public MineQuestionAnswerBean(JSONObject json) throws JSONException {
        if (!json.isNull("queid")) {
            this.queid = json.getString("queid");
        }
        if (!json.isNull("question")) {
            this.question = json.getString("question");
        }
        if (!json.isNull("content")) {
            this.content = json.getString("content");
        }
        if (!json.isNull("ans_num")) {
            this.ans_num = json.getString("ans_num");
        }
        if (!json.isNull("uptime")) {
            this.uptime = json.getString("uptime");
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
