/*
 * Holds the app's custom MIPUSH_RECEIVE permission name as a string constant.
 */
package com.normelin.royal_home;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.normelin.royal_home.permission.MIPUSH_RECEIVE";
    }
}
