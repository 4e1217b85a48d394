/*
 * Serializable response model with code and message strings and a list of Data entries holding
 * bankName, bankCardNumber, creditName, kaihuhang and proviceCity strings. Each level has getters
 * and setters, so it is filled by a parser or by hand and then read entry by entry.
 */
package com.normelin.royal.bean.withdrawal.bean;

import java.io.Serializable;
import java.util.List;

public class BankData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String message;
    /**
     * Null until set; check it before iterating.
     */
    private List<Data> data;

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

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Static, so a parser or caller can create entries without an outer BankData instance.
     */
    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        private String bankName;
        /**
         * Kept as a string, which keeps leading zeros and long digit runs that a numeric type
         * would drop or overflow.
         */
        private String bankCardNumber;
        private String creditName;
        private String kaihuhang;
        private String proviceCity;

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankCardNumber() {
            return bankCardNumber;
        }

        public void setBankCardNumber(String bankCardNumber) {
            this.bankCardNumber = bankCardNumber;
        }

        public String getCreditName() {
            return creditName;
        }

        public void setCreditName(String creditName) {
            this.creditName = creditName;
        }

        public String getKaihuhang() {
            return kaihuhang;
        }

        public void setKaihuhang(String kaihuhang) {
            this.kaihuhang = kaihuhang;
        }

        public String getProviceCity() {
            return proviceCity;
        }

        public void setProviceCity(String proviceCity) {
            this.proviceCity = proviceCity;
        }

    }
}
