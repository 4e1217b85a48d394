/*
 * Holds one payment-method record, an id and a payment value, filled either through setters or
 * from a server JSON object.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description：支付管理实体bean
 */
public class PayWayBean implements Serializable {
    private String pwid;
    private String payment;

    public PayWayBean() {
    }

    /**
     * Copies each key only when it is present and not JSON null, so an absent key leaves its field
     * null.
     */
    public PayWayBean(JSONObject obj) throws JSONException {
        if(!obj.isNull("pwid")){
            pwid = obj.getString("pwid");
        }
        if(!obj.isNull("payment")){
            payment = obj.getString("payment");
        }
    }

    public String getPwid() {
        return pwid;
    }

    public void setPwid(String pwid) {
        this.pwid = pwid;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }
}
