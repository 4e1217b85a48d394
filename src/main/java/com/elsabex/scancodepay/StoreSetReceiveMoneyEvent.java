/*
 * Carries the trimmed amount, no-discount amount and note strings posted by
 * StoreSetReceiveMoneyActivity.
 */
package com.elsabex.scancodepay;

public class StoreSetReceiveMoneyEvent {
    public String money;
    public String noDiscount;
    public String desc;

    public StoreSetReceiveMoneyEvent(String money, String noDiscount, String desc){
        this.money = money;
        this.noDiscount = noDiscount;
        this.desc = desc;
    }
}
