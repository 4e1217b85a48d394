/*
 * Serializable holder for a store's balance summary: business name, remain, frozeremain and the
 * two totals are kept as strings, and the two is_ flags as ints. Fields are public and also have
 * getters and setters, so code may read either way with the same result. No parsing happens here;
 * a money string can be formatted with AppTools.doubleFormatMoney(String), which yields "0" when
 * the text is not a number.
 */
package com.normelin.royal.storemoney.model;

import java.io.Serializable;

public class StoreMoneyIndex implements Serializable {

    /**
     * Kept at 1 so stored or passed instances of this summary still deserialize after compatible
     * changes.
     */
    private static final long serialVersionUID = 1L;

    public String business_name;
    public String remain;
    public String frozeremain;
    public String total_income;
    public String total_outcome;
    /**
     * An int rather than a boolean; which values stand for set or unset is decided by the code
     * that fills it, and a field never filled reads 0.
     */
    public int is_set_pay_password;
    public int is_completed_information;

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getRemain() {
        return remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }

    public String getFrozeremain() {
        return frozeremain;
    }

    public void setFrozeremain(String frozeremain) {
        this.frozeremain = frozeremain;
    }

    public String getTotal_income() {
        return total_income;
    }

    public void setTotal_income(String total_income) {
        this.total_income = total_income;
    }

    public String getTotal_outcome() {
        return total_outcome;
    }

    public void setTotal_outcome(String total_outcome) {
        this.total_outcome = total_outcome;
    }

    public int getIs_set_pay_password() {
        return is_set_pay_password;
    }

    public void setIs_set_pay_password(int is_set_pay_password) {
        this.is_set_pay_password = is_set_pay_password;
    }

    public int getIs_completed_information() {
        return is_completed_information;
    }

    public void setIs_completed_information(int is_completed_information) {
        this.is_completed_information = is_completed_information;
    }

}
