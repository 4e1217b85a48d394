/*
 * Response whose BodyBean pairs a tradeno string with a list of PaywayBean options, each exposing
 * pwid and payment strings. PaywayBean lives inside BodyBean, so it is referenced as
 * BodyBean.PaywayBean. getPayway() returns null when no list was sent.
 */
package com.alrevex.bean.shareredpacket;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;
import java.util.List;

public class RedPacketPayListResponse extends BaseMetaResponse {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {
        private List<PaywayBean> payway;
        private String tradeno;

        public List<PaywayBean> getPayway() {
            return payway;
        }

        public String getTradeno() {
            return tradeno;
        }

        public static class PaywayBean implements Serializable {
            private String pwid;
            private String payment;

            public String getPwid() {
                return pwid;
            }

            public String getPayment() {
                return payment;
            }
        }
    }
}
