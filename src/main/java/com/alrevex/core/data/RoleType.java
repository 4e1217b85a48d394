/*
 * Groups one integer constant, Store.TAKEAWWAY, equal to 2, under a nested class.
 */
package com.alrevex.core.data;

public class RoleType {

    public class Store {
        public static final int TAKEAWWAY = 2;
    }

}
