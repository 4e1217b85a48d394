/*
 * Response whose body wraps the store's send-way options in a list field of SendWayBean entries.
 */
package com.alrevex.bean.goods;

import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;

public class GetStoreSendWayResponse extends BaseMetaResponse {

    public GetSendWayResponseBody body;

    public static class GetSendWayResponseBody {
        public ArrayList<SendWayBean> list;
    }
}
