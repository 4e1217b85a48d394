/*
 * Serializable question detail: id, author fields, text, extra text, time, points, answer count,
 * several is_ values, and lists of images and answers. The constructor fills only the scalars from
 * a JSONObject and leaves both lists null until their setters are called. Among the scalars, only
 * is_collection has a setter, so it is the one scalar value that can change after construction.
 */
package com.normelin.royal.bean.question;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 问题详情
 */
public class QuestionDetailBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String queid;
    private String userid;
    private String name;
    private String headPhoto;
    private String question;
    private String supplyQuestion;
    private String time;
    private String bonusPoints;
    private String answerNumber;
    private String is_adopt;
    private String is_anonymous;
    private String is_collection;
    private List<ImageBean> imageList;
    private List<AnswerBean> answerList;

    public QuestionDetailBean() {
    }

    /**
     * Uses optString, which returns a non-null string for every key (an empty string when the key
     * is missing), so unlike the sibling beans no scalar field is left null.
     */
    public QuestionDetailBean(JSONObject json) throws JSONException {
        queid = json.optString("queid");
        userid = json.optString("userid");
        name = json.optString("name");
        // Several fields read a JSON key that differs from their own name: photo, add_question,
        // uptime, bonus_points and ans_num feed headPhoto, supplyQuestion, time, bonusPoints and
        // answerNumber.
        headPhoto = json.optString("photo");
        question = json.optString("question");
        supplyQuestion = json.optString("add_question");
        time = json.optString("uptime");
        bonusPoints = json.optString("bonus_points");
        answerNumber = json.optString("ans_num");
        is_adopt = json.optString("is_adopt");
        is_anonymous = json.optString("is_anonymous");
        is_collection = json.optString("is_collection");
    }

    public String getQueid() {
        return queid;
    }

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public String getQuestion() {
        return question;
    }

    public String getSupplyQuestion() {
        return supplyQuestion;
    }

    public String getTime() {
        return time;
    }

    public String getBonusPoints() {
        return bonusPoints;
    }

    public String getAnswerNumber() {
        return answerNumber;
    }

    public String getIs_adopt() {
        return is_adopt;
    }

    public String getIs_anonymous() {
        return is_anonymous;
    }

    public String getIs_collection() {
        return is_collection;
    }

    /**
     * Lets callers replace the is_collection value after construction without rebuilding the bean.
     */
    public void setIs_collection(String is_collection) {
        this.is_collection = is_collection;
    }

    public List<ImageBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageBean> imageList) {
        this.imageList = imageList;
    }

    public List<AnswerBean> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<AnswerBean> answerList) {
        this.answerList = answerList;
    }
}
