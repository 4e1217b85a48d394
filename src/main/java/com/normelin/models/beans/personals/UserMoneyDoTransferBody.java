/*
 * Mutable bean for the body of a money transfer result, wrapped by
 * UserMoneyDoTransferInfoRequestResult. Every field is a String with a plain getter and setter,
 * and each starts null until set. No parsing, validation or conversion happens here. Amounts and
 * times stay as text, and callers must convert them before use.
 */
package com.normelin.models.beans.personals;

public class UserMoneyDoTransferBody {

    private String code;
    /**
     * The amount is text, so any arithmetic or comparison needs explicit parsing by the caller.
     */
    private String money;
    private String rname;
    private String name;
    private String recevieid;
    private String message;
    /**
     * Kept as raw text; no format is checked or parsed here.
     */
    private String trade_time;
    private String userid;
    private String tradeno;
    private String payway;
    private String receviename;
    private String phone;
    private String recevie_roletype;

    public String getCode() {
        return code;
    }

    public String getMoney() {
        return money;
    }

    public String getRname() {
        return rname;
    }

    public String getName() {
        return name;
    }

    public String getRecevieid() {
        return recevieid;
    }

    public String getMessage() {
        return message;
    }

    public String getUserid() {
        return userid;
    }

    public String getTrade_time() {
        return trade_time;
    }

    public String getTradeno() {
        return tradeno;
    }

    public String getPayway() {
        return payway;
    }

    public String getReceviename() {
        return receviename;
    }

    public String getPhone() {
        return phone;
    }

    public String getRecevie_roletype() {
        return recevie_roletype;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setRname(String rname) {
        this.rname = rname;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecevieid(String recevieid) {
        this.recevieid = recevieid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setTrade_time(String trade_time) {
        this.trade_time = trade_time;
    }

    public void setTradeno(String tradeno) {
        this.tradeno = tradeno;
    }

    public void setPayway(String payway) {
        this.payway = payway;
    }

    public void setReceviename(String receviename) {
        this.receviename = receviename;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRecevie_roletype(String recevie_roletype) {
        this.recevie_roletype = recevie_roletype;
    }
}
