/*
 * Response listing, for each osid, an order count and that status's name.
 */
package com.alrevex.bean.order;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class OrderNumResponse extends BaseMetaResponse {


    public List<BodyBean> body;

    public static class BodyBean {
        public int osid;
        public int num;
        public String stateName;
    }
}
