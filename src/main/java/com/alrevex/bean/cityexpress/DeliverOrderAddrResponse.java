/*
 * Response whose body is a list of address entries, each giving lat, lng, addr_type, addr and
 * order_name as read-only strings.
 */
package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;
import java.util.List;

public class DeliverOrderAddrResponse extends BaseMetaResponse {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {
        /**
         * Stays null, not empty, when never filled, so callers must check it before iterating.
         */
        private List<DeliverOrderAddrBean> list;

        public List<DeliverOrderAddrBean> getList() {
            return list;
        }

        public static class DeliverOrderAddrBean implements Serializable {
            /**
             * Coordinates are kept as strings, so a caller needing numbers must parse them and
             * handle null or non-numeric text itself.
             */
            private String lat;
            private String lng;
            private String addr_type;
            private String addr;
            private String order_name;

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }

            public String getAddr_type() {
                return addr_type;
            }

            public String getAddr() {
                return addr;
            }

            public String getOrder_name() {
                return order_name;
            }
        }
    }
}
