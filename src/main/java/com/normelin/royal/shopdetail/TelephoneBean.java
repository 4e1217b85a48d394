/*
 * A Serializable wrapper around one telephone string. The no-argument constructor leaves it null,
 * and the other constructor sets it directly.
 */
package com.normelin.royal.shopdetail;

import java.io.Serializable;

public class TelephoneBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String telephone;

    public TelephoneBean() {
    }

    public TelephoneBean(String telephone) {
        this.telephone = telephone;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

}
