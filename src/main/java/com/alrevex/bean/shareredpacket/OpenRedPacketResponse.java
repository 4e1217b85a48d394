/*
 * Response model whose body holds a received status, an activity id, a share URL and a money
 * amount, all kept as strings.
 */
package com.alrevex.bean.shareredpacket;

import com.alrevex.response.BaseMetaResponse;

public class OpenRedPacketResponse extends BaseMetaResponse {

    public OpenRedPacketBody body;

    public static class OpenRedPacketBody {

        private String recivedstatus;
        private String activityid;
        private String shareURL;
        /**
         * money is a string, so arithmetic needs an explicit parse such as new BigDecimal(money),
         * which throws on null or non-numeric text.
         */
        private String money;

        public String getRecivedstatus() {
            return recivedstatus;
        }

        public void setRecivedstatus(String recivedstatus) {
            this.recivedstatus = recivedstatus;
        }

        public String getActivityid() {
            return activityid;
        }

        public void setActivityid(String activityid) {
            this.activityid = activityid;
        }

        public String getShareURL() {
            return shareURL;
        }

        public void setShareURL(String shareURL) {
            this.shareURL = shareURL;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
