/*
 * Response whose body holds one new_visitor string.
 */
package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;

public class RecentNewVisitorsBean extends BaseMetaResponse {
    /**
     * Public as well as returned by getBody(), so other code can replace it directly.
     */
    public Body body;

    public Body getBody() {
        return body;
    }

    public static class Body implements Serializable {
        private String new_visitor;

        public String getNew_visitor() {
            return new_visitor;
        }
    }
}
