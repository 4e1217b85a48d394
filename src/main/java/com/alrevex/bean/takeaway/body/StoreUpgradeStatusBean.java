/*
 * Holds two boolean check results, orderStatusCheck and storeCategoryCheck, each exposed through
 * an is-getter and a setter.
 */
package com.alrevex.bean.takeaway.body;

public class StoreUpgradeStatusBean {
    /**
     * Both flags default to false until a setter assigns them.
     */
    private boolean orderStatusCheck;
    private boolean storeCategoryCheck;

    public boolean isOrderStatusCheck() {
        return orderStatusCheck;
    }

    public boolean isStoreCategoryCheck() {
        return storeCategoryCheck;
    }

    public void setOrderStatusCheck(boolean orderStatusCheck) {
        this.orderStatusCheck = orderStatusCheck;
    }

    public void setStoreCategoryCheck(boolean storeCategoryCheck) {
        this.storeCategoryCheck = storeCategoryCheck;
    }
}
