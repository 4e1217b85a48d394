/*
 * Holds a user id and a remain value, both as Strings with plain accessors; remain must be parsed
 * before any arithmetic.
 */
package com.normelin.models.beans.personals;

public class UserMoneyTransferUser {
    private String userid;
    private String remain;

    public String getRemain() {
        return remain;
    }

    public String getUserid() {
        return userid;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
