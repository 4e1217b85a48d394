/*
 * Serializable payment record whose fields are all strings, including money and payTime, so
 * PaymentRecordAdapter shows them exactly as received without parsing. The adapter displays every
 * field except tradeno.
 */
package com.normelin.royal.smarttown.bean;

import java.io.Serializable;

public class PaymentRecordBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tradeno;
    private String itemName;
    private String account;
    /**
     * Kept as text. The adapter appends 元 when showing it, so any number formatting must already
     * be in the value.
     */
    private String money;
    private String payTime;
    private String status;

    public String getTradeno() {
        return tradeno;
    }

    public void setTradeno(String tradeno) {
        this.tradeno = tradeno;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
