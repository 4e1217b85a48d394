/*
 * Holds an int body that reads 0 when the reply carries none.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

public class SetTelePhonyResponse extends BaseMetaResponse {

    int body;

    public int getBody() {
        return body;
    }

    public void setBody(int body) {
        this.body = body;
    }
}
