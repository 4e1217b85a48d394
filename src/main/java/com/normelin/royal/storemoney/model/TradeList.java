/*
 * Serializable row of a trade list with five String fields and plain accessors; money and
 * creattime stay as text exactly as received, so formatting and parsing belong to the caller.
 */
package com.normelin.royal.storemoney.model;

import java.io.Serializable;

public class TradeList implements Serializable {

    /**
     * Fixed serial version; changing it makes instances serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String consid;
    private String tradename;
    private String creattime;
    private String money;
    private String type_value;

    public String getConsid() {
        return consid;
    }

    public void setConsid(String consid) {
        this.consid = consid;
    }

    public String getTradename() {
        return tradename;
    }

    public void setTradename(String tradename) {
        this.tradename = tradename;
    }

    public String getCreattime() {
        return creattime;
    }

    public void setCreattime(String creattime) {
        this.creattime = creattime;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getType_value() {
        return type_value;
    }

    public void setType_value(String type_value) {
        this.type_value = type_value;
    }

}
