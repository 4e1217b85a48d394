/*
 * Response whose BodyBean holds three double amounts (hbmoney, totalmoney and receivedMoney), the
 * int counts num and openedNum, an int moneytype and a long sendTime. It also holds a nested list
 * of ReceivedPacketsBean rows. The summary uses numeric types, while each row keeps receivemoney
 * and receivetime as strings, so comparing a row with the summary needs parsing.
 */
package com.alrevex.bean.shareredpacket;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;
import java.util.List;

public class ActiveRedPacketRecordResponse extends BaseMetaResponse {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {
        private double hbmoney;
        private int moneytype;
        private int num;
        private int openedNum;
        /**
         * Null when absent; nothing here ties its size to num or openedNum.
         */
        private List<ReceivedPacketsBean> receivedPackets;
        private long sendTime;
        private double totalmoney;
        private double receivedMoney;

        public double getHbmoney() {
            return hbmoney;
        }

        public int getMoneytype() {
            return moneytype;
        }

        public int getNum() {
            return num;
        }

        public int getOpenedNum() {
            return openedNum;
        }

        public List<ReceivedPacketsBean> getReceivedPackets() {
            return receivedPackets;
        }

        public long getSendTime() {
            return sendTime;
        }

        public double getTotalmoney() {
            return totalmoney;
        }

        public double getReceivedMoney() {
            return receivedMoney;
        }

        /**
         * Nested inside BodyBean, so it is referenced as BodyBean.ReceivedPacketsBean. Every value
         * in it is a string.
         */
        public static class ReceivedPacketsBean implements Serializable {
            private String photo;
            private String name;
            private String receivetime;
            private String receivemoney;

            public String getPhoto() {
                return photo;
            }

            public String getName() {
                return name;
            }

            public String getReceivetime() {
                return receivetime;
            }

            public String getReceivemoney() {
                return receivemoney;
            }
        }
    }
}
