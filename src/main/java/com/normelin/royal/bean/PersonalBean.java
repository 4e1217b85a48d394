/*
 * Holds a person's profile as twenty-four String fields. They are filled either by the no-argument
 * constructor plus setters, or in one pass by the JSONObject constructor. That constructor copies
 * each key it finds with a non-null value into the field of the same name, so absent keys leave
 * fields null rather than empty. photourl is the only field that reads a second key as a fallback.
 * The accessors do no checking or conversion.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Every field is a String, including age, birthday and is_city_deliver. Callers must parse
     * them before any numeric or flag comparison.
     */
    private String userid;
    private String username;
    private String name;
    private String account_name;
    private String photourl;
    private String sex;
    private String age;
    private String birthday;
    private String local;
    private String hometown;
    private String homeaddr;
    private String czaddr;
    /**
     * email and private_email are read from separate keys, and neither falls back to the other.
     */
    private String email;
    private String private_email;
    /**
     * telephone, person_mobile_phone and phone are three independent fields with their own keys.
     * An empty one is never filled from the others.
     */
    private String telephone;
    private String person_mobile_phone;
    private String phone;
    private String qq;
    private String weixin;
    private String gradute;
    private String profession;
    private String workplace;
    private String signatures;
    private String is_city_deliver;

    /**
     * Leaves every field null until setters assign them.
     */
    public PersonalBean() {
    }

    /**
     * JSONObject.isNull is true both for a missing key and for an explicit JSON null, so either
     * case skips the assignment and the field keeps its null default. Any JSONException thrown by
     * getString propagates out of the constructor, so the caller never receives a partly filled
     * bean.
     */
    public PersonalBean(JSONObject json) throws JSONException {
        // For example, {} and {"userid":null} both leave userid null, while {"userid":"42"} sets
        // it to "42".
        if (!json.isNull("userid")) {
            this.userid = json.getString("userid");
        }
        if (!json.isNull("username")) {
            this.username = json.getString("username");
        }
        if (!json.isNull("name")) {
            this.name = json.getString("name");
        }
        if (!json.isNull("account_name")) {
            this.account_name = json.getString("account_name");
        }
        // photourl takes precedence over photo. {"photourl":"a.jpg","photo":"b.jpg"} yields
        // "a.jpg", and {"photo":"b.jpg"} yields "b.jpg".
        if (!json.isNull("photourl")) {
            this.photourl = json.getString("photourl");
        } else if (!json.isNull("photo")) {
            this.photourl = json.getString("photo");
        }
        if (!json.isNull("sex")) {
            this.sex = json.getString("sex");
        }
        if (!json.isNull("age")) {
            this.age = json.getString("age");
        }
        if (!json.isNull("birthday")) {
            this.birthday = json.getString("birthday");
        }
        if (!json.isNull("local")) {
            this.local = json.getString("local");
        }
        if (!json.isNull("hometown")) {
            this.hometown = json.getString("hometown");
        }
        if (!json.isNull("homeaddr")) {
            this.homeaddr = json.getString("homeaddr");
        }
        if (!json.isNull("czaddr")) {
            this.czaddr = json.getString("czaddr");
        }
        if (!json.isNull("email")) {
            this.email = json.getString("email");
        }
        if (!json.isNull("private_email")) {
            this.private_email = json.getString("private_email");
        }
        if (!json.isNull("telephone")) {
            this.telephone = json.getString("telephone");
        }
        if (!json.isNull("person_mobile_phone")) {
            this.person_mobile_phone = json.getString("person_mobile_phone");
        }
        if (!json.isNull("phone")) {
            this.phone = json.getString("phone");
        }
        if (!json.isNull("qq")) {
            this.qq = json.getString("qq");
        }
        if (!json.isNull("weixin")) {
            this.weixin = json.getString("weixin");
        }
        if (!json.isNull("gradute")) {
            this.gradute = json.getString("gradute");
        }
        if (!json.isNull("profession")) {
            this.profession = json.getString("profession");
        }
        if (!json.isNull("workplace")) {
            this.workplace = json.getString("workplace");
        }
        if (!json.isNull("signatures")) {
            this.signatures = json.getString("signatures");
        }
        // Kept as text exactly as read, so callers must compare it against string values, not
        // booleans.
        if (!json.isNull("is_city_deliver")) {
            this.is_city_deliver = json.getString("is_city_deliver");
        }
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    /**
     * Returns whatever the JSON constructor took from photourl or photo, unless a later
     * setPhotourl call replaced it.
     */
    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public String getHomeaddr() {
        return homeaddr;
    }

    public void setHomeaddr(String homeaddr) {
        this.homeaddr = homeaddr;
    }

    public String getCzaddr() {
        return czaddr;
    }

    public void setCzaddr(String czaddr) {
        this.czaddr = czaddr;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPrivate_email() {
        return private_email;
    }

    public void setPrivate_email(String private_email) {
        this.private_email = private_email;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getPerson_mobile_phone() {
        return person_mobile_phone;
    }

    public void setPerson_mobile_phone(String person_mobile_phone) {
        this.person_mobile_phone = person_mobile_phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getGradute() {
        return gradute;
    }

    public void setGradute(String gradute) {
        this.gradute = gradute;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getWorkplace() {
        return workplace;
    }

    public void setWorkplace(String workplace) {
        this.workplace = workplace;
    }

    public String getSignatures() {
        return signatures;
    }

    public void setSignatures(String signatures) {
        this.signatures = signatures;
    }

    public String getIs_city_deliver() {
        return is_city_deliver;
    }

    public void setIs_city_deliver(String is_city_deliver) {
        this.is_city_deliver = is_city_deliver;
    }

}
