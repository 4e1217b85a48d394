/*
 * Serializable holder of a user id, phone and password as plain strings, set and read through
 * accessors with no checks on format or emptiness.
 */
package com.normelin.royal.bean.mine;

import java.io.Serializable;

public class AccountBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String phone;
    /**
     * An ordinary non-transient String field, so it is included whenever the object is serialized.
     */
    private String password;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
