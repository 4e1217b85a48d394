/*
 * Response returning an accounting id inside a nested body; getBody() is null until the body is
 * set, so guard it before calling getAccountingId().
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;

public class GenerateAccountResponse extends BaseMetaResponse {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {
        private String accountingId;

        public String getAccountingId() {
            return accountingId;
        }
    }
}
