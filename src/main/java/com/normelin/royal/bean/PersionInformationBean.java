/*
 * Holds a person's profile as thirteen strings, covering identity, contact, address and social
 * fields, with a getter and setter for each. It is built empty and filled through setters, or
 * filled from a JSONObject. The JSON constructor maps every field from a key of exactly the same
 * spelling. None of the values is parsed or validated, so age, for example, stays a string.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

public class PersionInformationBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userid;
    private String name;
    private String photo;
    private String sex;
    /**
     * Stored as a string with no range check; callers parse it before any numeric comparison and
     * must allow for null.
     */
    private String age;
    private String telephone;
    private String homeAddr;
    private String signatures;
    private String weixin;
    /**
     * The field and its JSON key are uppercase "QQ", and the accessors are getQQ and setQQ. Code
     * that maps properties by name must match that capitalisation.
     */
    private String QQ;
    private String graduate;
    private String workPlace;
    private String czAddr;

    public PersionInformationBean() {
    }

    /**
     * Keys are matched case-sensitively, so "homeAddr", "workPlace" and "czAddr" must appear in
     * exactly that camelCase. A key spelled "homeaddr" or "qq" is ignored and leaves its field
     * null. Likewise, any of the thirteen keys that is absent or JSON null leaves its field null,
     * so a reply carrying only "userid" and "name" produces a bean with eleven null fields.
     */
    public PersionInformationBean(JSONObject json) throws JSONException {
        if (!json.isNull("userid")) {
            this.userid = json.getString("userid");
        }
        if (!json.isNull("name")) {
            this.name = json.getString("name");
        }
        if (!json.isNull("photo")) {
            this.photo = json.getString("photo");
        }
        if (!json.isNull("sex")) {
            this.sex = json.getString("sex");
        }
        if (!json.isNull("age")) {
            this.age = json.getString("age");
        }
        if (!json.isNull("telephone")) {
            this.telephone = json.getString("telephone");
        }
        // One of the camelCase keys; the constructor reads it only under this exact spelling.
        if (!json.isNull("homeAddr")) {
            this.homeAddr = json.getString("homeAddr");
        }
        if (!json.isNull("signatures")) {
            this.signatures = json.getString("signatures");
        }
        if (!json.isNull("weixin")) {
            this.weixin = json.getString("weixin");
        }
        if (!json.isNull("QQ")) {
            this.QQ = json.getString("QQ");
        }
        if (!json.isNull("graduate")) {
            this.graduate = json.getString("graduate");
        }
        if (!json.isNull("workPlace")) {
            this.workPlace = json.getString("workPlace");
        }
        if (!json.isNull("czAddr")) {
            this.czAddr = json.getString("czAddr");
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getHomeAddr() {
        return homeAddr;
    }

    public void setHomeAddr(String homeAddr) {
        this.homeAddr = homeAddr;
    }

    public String getSignatures() {
        return signatures;
    }

    public void setSignatures(String signatures) {
        this.signatures = signatures;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getGraduate() {
        return graduate;
    }

    public void setGraduate(String graduate) {
        this.graduate = graduate;
    }

    public String getWorkPlace() {
        return workPlace;
    }

    public void setWorkPlace(String workPlace) {
        this.workPlace = workPlace;
    }

    public String getCzAddr() {
        return czAddr;
    }

    public void setCzAddr(String czAddr) {
        this.czAddr = czAddr;
    }

}
