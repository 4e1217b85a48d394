/*
 * Holds one user's remark name, set once at construction.
 */
package com.alrevex.bean.vipmanager;

public class VipRemarkNameBean {
    public String displayName;//用户的备注

    public VipRemarkNameBean(String displayName) {
        this.displayName = displayName;
    }
}
