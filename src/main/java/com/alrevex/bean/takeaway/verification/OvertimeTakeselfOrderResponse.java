/*
 * Response whose body bundles one order id, a single string of order ids, a count of overdue
 * orders and a warning message. Every field is plain storage reached through a getter and a
 * setter. getBody() returns null until a body is set, so callers must check it before reading the
 * inner fields.
 */
package com.alrevex.bean.takeaway.verification;

import com.alrevex.response.BaseMetaResponse;

public class OvertimeTakeselfOrderResponse extends BaseMetaResponse {

    private OvertimeTakeselfOrderBean body;

    public OvertimeTakeselfOrderBean getBody() {
        return body;
    }

    public void setBody(OvertimeTakeselfOrderBean body) {
        this.body = body;
    }

    /**
     * Static nested, so an instance can be made without an enclosing
     * OvertimeTakeselfOrderResponse.
     */
    public static class OvertimeTakeselfOrderBean {

        private String orderid;
        /**
         * A single String, not a List; nothing in this class splits it into separate ids.
         */
        private String orderids;
        /**
         * Primitive int, so an unset count reads as 0, the same as zero overdue orders.
         */
        private int overdueOrderNum;
        private String warningMsg;

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getOrderids() {
            return orderids;
        }

        public void setOrderids(String orderids) {
            this.orderids = orderids;
        }

        public int getOverdueOrderNum() {
            return overdueOrderNum;
        }

        public void setOverdueOrderNum(int overdueOrderNum) {
            this.overdueOrderNum = overdueOrderNum;
        }

        public String getWarningMsg() {
            return warningMsg;
        }

        public void setWarningMsg(String warningMsg) {
            this.warningMsg = warningMsg;
        }
    }
}
