/*
 * Totals for one group: a long groupDate key, the number of records as totalNum and the summed
 * sell fare as a double, each behind a getter and setter.
 */
package com.alrevex.bean.takeaway.home;

/**
 * @description 提现异常账单bean
 */

public class DispatchingBillBean {
    /**
     * The grouping key is stored as a long; this class fixes no unit for it.
     */
    private long groupDate;
    private int totalNum;
    private double totalSellFare;

    public long getGroupDate() {
        return groupDate;
    }

    public void setGroupDate(long groupDate) {
        this.groupDate = groupDate;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public double getTotalSellFare() {
        return totalSellFare;
    }

    public void setTotalSellFare(double totalSellFare) {
        this.totalSellFare = totalSellFare;
    }
}
