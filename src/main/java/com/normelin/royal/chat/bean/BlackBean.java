/*
 * Plain holder for one blocked user: id, name, photo and sortLetters, all Strings, each with a
 * getter and setter that store and return the value as given, with no check.
 */
package com.normelin.royal.chat.bean;

/**
 * 黑名单中的用户(black/getBlackList.do 的 blacklist 项)
 */
public class BlackBean {

    private String userid;
    private String name;
    private String photo;
    /**
     * sortLetters is stored unchanged; nothing here derives it from the name.
     */
    private String sortLetters;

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

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

}
