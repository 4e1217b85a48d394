/*
 * Response whose body holds one int value; isCheck is true only when that value equals 1.
 */
package com.alrevex.bean.takeaway.neworder;

import com.alrevex.response.BaseMetaResponse;

public class OrderConfirmWayReponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public int value;

        public boolean isCheck(){
            return value == 1;
        }
    }
}
