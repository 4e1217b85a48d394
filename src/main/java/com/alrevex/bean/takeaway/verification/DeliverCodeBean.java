/*
 * Holds one delivery-code record as four plain strings: the code, the operating user, the order id
 * and the validation time. Each has a getter and setter and nothing is parsed.
 * GetDeliverCodeListResponse collects these records in a list.
 */
package com.alrevex.bean.takeaway.verification;

public class DeliverCodeBean {

    private String code;
    private String operateUser;
    private String orderid;
    /**
     * Kept as a String, so whatever time format arrives is passed through without parsing.
     */
    private String validateTime;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOperateUser() {
        return operateUser;
    }

    public void setOperateUser(String operateUser) {
        this.operateUser = operateUser;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getValidateTime() {
        return validateTime;
    }

    public void setValidateTime(String validateTime) {
        this.validateTime = validateTime;
    }

}
