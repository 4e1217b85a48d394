/*
 * Getter/setter holder that pairs an int id with a payment string; instances make up the payway
 * list of ScanPayWayResponse.
 */
package com.alrevex.bean.scancodepay;

public class PayWayBean {

    private int pwid;
    private String payment;

    public int getPwid() {
        return pwid;
    }

    public void setPwid(int pwid) {
        this.pwid = pwid;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

}
