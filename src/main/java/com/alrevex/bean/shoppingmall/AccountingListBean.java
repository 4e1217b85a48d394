/*
 * Read-only store settlement row with store id and name, an accounting id, an int settle flag, and
 * a settle amount, date and day kept as strings.
 */
package com.alrevex.bean.shoppingmall;

import java.io.Serializable;

public class AccountingListBean implements Serializable {
    private String storeid;
    private String accountingId;
    private String storename;
    /**
     * This is the only int field, so an unset value reads 0 and cannot be told apart from a real
     * flag of 0.
     */
    private int settleFlag;
    private String settleAmount;
    private String settleDate;
    private String settleDay;

    public String getStoreid() {
        return storeid;
    }

    public String getAccountingId() {
        return accountingId;
    }

    public String getStorename() {
        return storename;
    }

    public int getSettleFlag() {
        return settleFlag;
    }

    public String getSettleAmount() {
        return settleAmount;
    }

    public String getSettleDate() {
        return settleDate;
    }

    public String getSettleDay() {
        return settleDay;
    }
}
