/*
 * Response model for a red packet summary. The body holds a total count, a total amount, a photo,
 * and two lists of ActivityRedPacketsBean, one for sent packets and one for received packets.
 */
package com.alrevex.bean.shareredpacket;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class MyActivityRedPacketResponse extends BaseMetaResponse {


    public ActivityRedPacketBodyBean body;

    public static class ActivityRedPacketBodyBean {

        private int totalNum;
        /**
         * totalAmount is a double, so sums of decimal amounts can carry binary rounding; 0.1 +
         * 0.2, for example, gives 0.30000000000000004.
         */
        private double totalAmount;

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        private String photo;
        /**
         * Either list is null when absent from the data, which is distinct from an empty list.
         */
        private List<ActivityRedPacketsBean> sentPackets;
        private List<ActivityRedPacketsBean> receivedPackets;

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public List<ActivityRedPacketsBean> getSentPackets() {
            return sentPackets;
        }

        public void setSentPackets(List<ActivityRedPacketsBean> sentPackets) {
            this.sentPackets = sentPackets;
        }

        public List<ActivityRedPacketsBean> getReceivedPackets() {
            return receivedPackets;
        }

        public void setReceivedPackets(List<ActivityRedPacketsBean> receivedPackets) {
            this.receivedPackets = receivedPackets;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }

    }


}
