/*
 * Wraps a response made of a Meta part and an UploadToken body; either one is null until it is
 * set.
 */
package com.normelin.models.beans.uploads;

import com.alrevex.bean.Meta;

public class UploadTokenResult {

    private Meta meta;

    private UploadToken body;

    public Meta getMeta() {
        return meta;
    }

    public UploadToken getBody() {
        return body;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public void setBody(UploadToken body) {
        this.body = body;
    }
}
