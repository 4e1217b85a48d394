/*
 * Response whose body pairs an int total with a list of DispatchingBillBean entries.
 */
package com.alrevex.bean.takeaway.home;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;
import java.util.List;

public class DispatchingBillResponse extends BaseMetaResponse {
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body implements Serializable {
        /**
         * Stored apart from list, so nothing here keeps it equal to list.size().
         */
        private int total;
        private List<DispatchingBillBean> list;

        public int getTotal() {
            return total;
        }

        public List<DispatchingBillBean> getList() {
            return list;
        }
    }
}
