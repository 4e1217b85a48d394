/*
 * Serializable result of a bill query, with all fields as strings. BillAdapter shows customerName
 * and payAmount and stores the whole bean as the pay button's tag. That way the click handler can
 * read balance, contractNo and payMentDay from the same object.
 */
package com.normelin.royal.smarttown.bean;

import java.io.Serializable;

public class QueryResultBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String customerName;
    /**
     * Shown with 元 appended and never parsed here.
     */
    private String payAmount;
    private String balance;
    private String contractNo;
    private String payMentDay;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getPayMentDay() {
        return payMentDay;
    }

    public void setPayMentDay(String payMentDay) {
        this.payMentDay = payMentDay;
    }

}
