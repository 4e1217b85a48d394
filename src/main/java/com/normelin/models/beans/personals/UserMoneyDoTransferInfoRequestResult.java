/*
 * Response envelope that pairs a Meta with a UserMoneyDoTransferBody; both start null and the
 * accessors only assign and return.
 */
package com.normelin.models.beans.personals;

import com.alrevex.bean.Meta;

public class UserMoneyDoTransferInfoRequestResult {
    private Meta meta;
    private UserMoneyDoTransferBody body;

    public Meta getMeta() {
        return meta;
    }

    public UserMoneyDoTransferBody getBody() {
        return body;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public void setBody(UserMoneyDoTransferBody body) {
        this.body = body;
    }
}
