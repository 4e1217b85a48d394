/*
 * Holds a monthly account breakdown that mall and store views share in the same structure. It
 * carries totals, settlement state, the year and month, and the accounting entries for that month.
 * The sample shows the body keys, while value is an extra field outside them. Callers read
 * getBody() and then the getters, parsing the String amounts before arithmetic.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 商家管理，
 * 商圈和 商家
 * 保持一致的 结构
 * 月度账户明细
 */

public class MallAndStoreMonthAccountResponse extends BaseMetaResponse {

    /**
     * body : {"allSettle":false,"accountingNum":3,"accountingList":[{"settleFlag":0,"value":10000,"settleType":"1","accountingno":"JSD0000061220121121","accountingDate":"2017-07-17 08:54:58","storetype":"1","accountingType":"3"},{"settleFlag":0,"value":-0.02,"settleType":"2","accountingno":"JSD0000031220170575","accountingDate":"2017-05-08 18:10:08","storetype":"1","accountingType":"1"},{"settleFlag":0,"value":500,"settleType":"1","accountingno":"JSD0000030820170575","accountingDate":"2017-05-08 16:25:59","storetype":"1","accountingType":"3"}],"settleAmount":"9499.98","totalNum":12,"mallid":"10001","month":7,"unsettleAmount":"0","year":2017}
     * meta : {"msg":"成功","success":true}
     */

    private BodyBean body;

    /**
     * Returns null until setBody runs, so check it before reading fields.
     */
    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * In the sample, accountingNum is 3 and matches the three accountingList entries, while
     * totalNum is 12. The class keeps these as separate ints and checks neither against the list.
     */
    public static class BodyBean {
        /**
         * allSettle : false
         * accountingNum : 3
         * accountingList : [{"settleFlag":0,"value":10000,"settleType":"1","accountingno":"JSD0000061220121121","accountingDate":"2017-07-17 08:54:58","storetype":"1","accountingType":"3"},{"settleFlag":0,"value":-0.02,"settleType":"2","accountingno":"JSD0000031220170575","accountingDate":"2017-05-08 18:10:08","storetype":"1","accountingType":"1"},{"settleFlag":0,"value":500,"settleType":"1","accountingno":"JSD0000030820170575","accountingDate":"2017-05-08 16:25:59","storetype":"1","accountingType":"3"}]
         * settleAmount : 9499.98
         * totalNum : 12
         * mallid : 10001
         * month : 7
         * unsettleAmount : 0
         * year : 2017
         */

        private boolean allSettle;
        private int accountingNum;
        /**
         * settleAmount and unsettleAmount are Strings, as in the sample ("9499.98", "0"), so parse
         * them before adding or comparing.
         */
        private String settleAmount;
        private int totalNum;
        private String mallid;
        /**
         * month is a plain int, 7 in the sample. No range is checked on it or on year.
         */
        private int month;
        private String unsettleAmount;
        private int year;

        /**
         * Null until set. getAccountingList returns this list itself, so edits through it change
         * this body.
         */
        private List<AccountingListBean> accountingList;

        /**
         * Not among the sample keys; it stays null until setValue runs.
         */
        private  String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * allSettle defaults to false, which is also the value the sample shows.
         */
        public boolean isAllSettle() {
            return allSettle;
        }

        public void setAllSettle(boolean allSettle) {
            this.allSettle = allSettle;
        }

        public String getMallid() {
            return mallid;
        }

        public void setMallid(String mallid) {
            this.mallid = mallid;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public String getSettleAmount() {
            return settleAmount;
        }

        public void setSettleAmount(String settleAmount) {
            this.settleAmount = settleAmount;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public String getUnsettleAmount() {
            return unsettleAmount;
        }

        public void setUnsettleAmount(String unsettleAmount) {
            this.unsettleAmount = unsettleAmount;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public int getAccountingNum() {
            return accountingNum;
        }

        public void setAccountingNum(int accountingNum) {
            this.accountingNum = accountingNum;
        }

        public List<AccountingListBean> getAccountingList() {
            return accountingList;
        }

        public void setAccountingList(List<AccountingListBean> accountingList) {
            this.accountingList = accountingList;
        }


    }
}
