/*
 * Read-only record of nine string fields with getters only; every value, status and is_pay
 * included, stays a string, so checks must compare text, and each reads null until the object is
 * filled reflectively or by deserialization.
 */
package com.alrevex.bean.factories;

import java.io.Serializable;

public class FactoryBean implements Serializable {
    private String remain;
    private String name;
    private String factoryid;
    private String phone;
    private String email;
    private String status;
    private String is_pay;
    private String logo;
    private String factory_name;

    public String getRemain() {
        return remain;
    }

    public String getName() {
        return name;
    }

    public String getFactoryid() {
        return factoryid;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getStatus() {
        return status;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public String getLogo() {
        return logo;
    }

    public String getFactory_name() {
        return factory_name;
    }
}
