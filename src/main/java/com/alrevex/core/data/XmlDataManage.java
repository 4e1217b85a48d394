/*
 * Keeps two public string constants and one lazily created shared instance; the constructor
 * ignores its Context, so that instance holds no state.
 */
package com.alrevex.core.data;

import android.content.Context;

public class XmlDataManage {

    public static final String SHAREDPREFERENCES_NAME_LOGIN_INFO = "login_info";

    public static final String SHAREDPREFERENCES_KEY_TOKEN = "token";

    private static volatile XmlDataManage instance;

    private XmlDataManage(Context context) {
    }

    /**
     * Double-checked locking over the volatile field creates the instance once, even under
     * concurrent first calls.
     */
    public static XmlDataManage getInstance(Context context) {
        if (instance == null) {
            synchronized (XmlDataManage.class) {
                if (instance == null) {
                    instance = new XmlDataManage(context);
                }
            }
        }

        return instance;
    }

}
