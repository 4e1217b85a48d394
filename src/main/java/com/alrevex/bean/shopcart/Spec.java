/*
 * Read-only pair of a spec name and its value name; no code here assigns either field, so both
 * stay null unless set reflectively.
 */
package com.alrevex.bean.shopcart;

import java.io.Serializable;

public class Spec implements Serializable {
    private String speci_name;
    private String speci_value_name;

    public String getSpeci_name() {
        return speci_name;
    }

    public String getSpeci_value_name() {
        return speci_value_name;
    }
}
