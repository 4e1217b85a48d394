/*
 * Holds a body of two strings, a status and a next business time, with no parsing or checks
 * applied.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class IsSupportBusinessTimeResponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean implements Serializable {

        public String status;
        public String nextBusinessTime;
    }
}
