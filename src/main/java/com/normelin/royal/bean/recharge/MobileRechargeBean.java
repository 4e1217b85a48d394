/*
 * Serializable response model with code and message strings and a list of Mobilechargelist
 * entries, each pairing money and callcharge strings. Every level has getters and setters, so it
 * can be filled by a field-based parser or put together by hand.
 */
package com.normelin.royal.bean.recharge;

import java.io.Serializable;
import java.util.List;

public class MobileRechargeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String message;
    /**
     * Null until set, so check it before iterating; here a missing list and an empty list are
     * different states.
     */
    private List<Mobilechargelist> mobilechargelist;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Mobilechargelist> getMobilechargelist() {
        return mobilechargelist;
    }

    public void setMobilechargelist(List<Mobilechargelist> mobilechargelist) {
        this.mobilechargelist = mobilechargelist;
    }

    public static class Mobilechargelist implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Both amounts stay strings; convert them before any arithmetic.
         */
        private String money;
        private String callcharge;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getCallcharge() {
            return callcharge;
        }

        public void setCallcharge(String callcharge) {
            this.callcharge = callcharge;
        }

    }
}
