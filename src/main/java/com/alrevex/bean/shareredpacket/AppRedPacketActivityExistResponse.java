/*
 * Response whose body is a bare int, 0 when absent.
 */
package com.alrevex.bean.shareredpacket;

import com.alrevex.response.BaseMetaResponse;

public class AppRedPacketActivityExistResponse extends BaseMetaResponse {
    private int body;

    public int getBody() {
        return body;
    }
}
