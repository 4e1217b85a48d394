/*
 * Exposes the MIPUSH_RECEIVE permission name as a compile-time string constant.
 */
package com.solveren.consumer;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.normelin.royal_home.permission.MIPUSH_RECEIVE";
    }
}
