/*
 * Declares one method, getList, that takes nothing and returns nothing.
 */
package com.normelin.royal.activity.goods;

public interface AbstructProvider {
    public void getList();
}
