/*
 * Plain holder for one user found by an add-friend search: id, name, phone and photo, all Strings,
 * each with a getter and setter that store and return the value unchanged.
 */
package com.normelin.royal.chat.bean;

/**
 * 搜索添加好友的结果(user/searchAddFriend 的 dataList 项)
 */
public class AddFriendUserBean {

    private String userid;
    private String name;
    private String phone;
    private String photo;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

}
