/*
 * Holds one answer to a question and can build itself from an org.json JSONObject. The constructor
 * copies each key only when it is present and not JSON null, turns the two vote counts into ints,
 * and parses the img value, a string holding a JSON array, into ImageBean objects with Gson.
 * compareTo orders answers by their operatime text, newest first, so a sorted list shows the
 * latest answer at the top.
 */
package com.normelin.royal.bean.question;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerBean implements Serializable, Comparable<AnswerBean> {
    private static final long serialVersionUID = -6876389107622583944L;
    private String userid;
    private String ansid;
    private String content;
    private String name;
    private String photo;
    private String is_adopt;
    private String is_anonymous;
    private String operatime;
    private int praise_num;
    private int against_num;
    private String add_answer;

    private List<ImageBean> imageList;

    public AnswerBean() {
    }

    /**
     * Keys that are missing or JSON null leave the String fields null and the int counts at 0; the
     * order of reads does not matter because each key is independent.
     */
    public AnswerBean(JSONObject json) throws JSONException {
        if (!json.isNull("userid")) {
            userid = json.getString("userid");
        }
        if (!json.isNull("ansid")) {
            ansid = json.getString("ansid");
        }
        if (!json.isNull("content")) {
            content = json.getString("content");
        }
        if (!json.isNull("operatime")) {
            operatime = json.getString("operatime");
        }
        if (!json.isNull("name")) {
            name = json.getString("name");
        }
        if (!json.isNull("photo")) {
            photo = json.getString("photo");
        }
        if (!json.isNull("is_adopt")) {
            is_adopt = json.getString("is_adopt");
        }
        if (!json.isNull("is_anonymous")) {
            is_anonymous = json.getString("is_anonymous");
        }
        if (!json.isNull("add_answer")) {
            add_answer = json.getString("add_answer");
        }
        if (!json.isNull("praise_num")) {
            // The value is read as a string and parsed, so a non-numeric value such as "" throws
            // NumberFormatException and stops construction.
            praise_num = Integer.parseInt(json.getString("praise_num"));
        }
        if (!json.isNull("against_num")) {
            against_num = Integer.parseInt(json.getString("against_num"));
        }

        // When img is absent imageList stays null, not empty; callers must check before looping.
        if (!json.isNull("img")) {
            String img = json.getString("img");
            // getAsJsonArray throws IllegalStateException if the string parses to an object or a
            // primitive instead of an array.
            JsonArray array = new JsonParser().parse(img).getAsJsonArray();
            imageList = new ArrayList<ImageBean>();
            for (JsonElement obj : array) {
                // Each array element becomes one ImageBean by matching its keys to ImageBean
                // fields; the list keeps the array order.
                ImageBean imgurl = new Gson().fromJson(obj, ImageBean.class);
                imageList.add(imgurl);
            }
        }
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAnsid() {
        return ansid;
    }

    public void setAnsid(String ansid) {
        this.ansid = ansid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getIs_adopt() {
        return is_adopt;
    }

    public void setIs_adopt(String is_adopt) {
        this.is_adopt = is_adopt;
    }

    public String getIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(String is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public String getAdd_answer() {
        return add_answer;
    }

    public void setAdd_answer(String add_answer) {
        this.add_answer = add_answer;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public int getAgainst_num() {
        return against_num;
    }

    public void setAgainst_num(int against_num) {
        this.against_num = against_num;
    }

    public String getOperatime() {
        return operatime;
    }

    public void setOperatime(String operatime) {
        this.operatime = operatime;
    }

    public List<ImageBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageBean> imageList) {
        this.imageList = imageList;
    }

    /**
     * Compares answers by operatime in the form yyyy-MM-dd HH:mm:ss, returning
     * other.compareTo(this) so the order is descending: if this answer's time is later than
     * another's, the result is negative and this answer sorts first.
     */
    @Override
    public int compareTo(AnswerBean another) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date my_update_time = null;
        Date other_update_time = null;
        try {
            my_update_time = df.parse(operatime);
            other_update_time = df.parse(another.getOperatime());
        } catch (ParseException e) {
            e.printStackTrace();
            my_update_time = new Date();
            other_update_time = my_update_time;
        }

        return other_update_time.compareTo(my_update_time);
    }
}
