/*
 * Response model whose body holds a list of PayWayBean entries, two BigDecimal amounts and a trade
 * number string, all reached through getters and setters.
 */
package com.alrevex.bean.scancodepay;

import com.alrevex.response.BaseMetaResponse;

import java.math.BigDecimal;
import java.util.List;

public class ScanPayWayResponse extends BaseMetaResponse {

    public ScanPayWayResponseBody body;

    public static class ScanPayWayResponseBody {

        private List<PayWayBean> payway;
        /**
         * BigDecimal keeps the decimal digits of points and remain exactly, unlike double. Compare
         * values with compareTo, because equals also checks scale, so 2.0 and 2.00 are not equal.
         */
        private BigDecimal points;
        private BigDecimal remain;
        private String tradeno;

        public BigDecimal getRemain() {
            return remain;
        }

        public void setRemain(BigDecimal remain) {
            this.remain = remain;
        }

        public String getTradeno() {
            return tradeno;
        }

        public void setTradeno(String tradeno) {
            this.tradeno = tradeno;
        }

        public List<PayWayBean> getPayway() {
            return payway;
        }

        public void setPayway(List<PayWayBean> payway) {
            this.payway = payway;
        }

        public BigDecimal getPoints() {
            return points;
        }

        public void setPoints(BigDecimal points) {
            this.points = points;
        }

    }
}
