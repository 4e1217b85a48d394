/*
 * Read-only holder that pairs a nested UserStoreBean with three strings: mix_id, custom_account
 * and permission. getUserStoreBean() returns null when no nested object was set.
 */
package com.alrevex.bean.login;

import java.io.Serializable;

public class CustomBean implements Serializable {
    private UserStoreBean userStoreBean;
    private String mix_id;
    private String custom_account;
    private String permission;

    public UserStoreBean getUserStoreBean() {
        return userStoreBean;
    }

    public String getMix_id() {
        return mix_id;
    }

    public String getCustom_account() {
        return custom_account;
    }

    public String getPermission() {
        return permission;
    }
}
