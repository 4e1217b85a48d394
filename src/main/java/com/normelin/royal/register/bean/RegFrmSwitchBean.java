/*
 * A Serializable holder of public fields: an index, bak, a takeaway flag, a phone and a user id.
 */
package com.normelin.royal.register.bean;

import java.io.Serializable;

public class RegFrmSwitchBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public int index;
    /**
     * bak and isTakeaway have no accessors. index defaults to 0 and isTakeaway to false.
     */
    public String bak;
    public boolean isTakeaway;
    public String phone;
    public String userId;
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
