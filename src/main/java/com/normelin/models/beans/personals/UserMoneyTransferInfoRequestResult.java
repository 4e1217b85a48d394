/*
 * Response envelope that pairs a Meta with a UserMoneyTransferInfo body; both start null and the
 * accessors only assign and return.
 */
package com.normelin.models.beans.personals;

import com.alrevex.bean.Meta;

public class UserMoneyTransferInfoRequestResult {
    private Meta meta;
    private UserMoneyTransferInfo body;

    public Meta getMeta() {
        return meta;
    }

    public UserMoneyTransferInfo getBody() {
        return body;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public void setBody(UserMoneyTransferInfo body) {
        this.body = body;
    }
}
