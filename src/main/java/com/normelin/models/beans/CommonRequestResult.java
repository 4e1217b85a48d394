package com.normelin.models.beans;

import com.alrevex.bean.Meta;

/**
 * 只关心 meta 的通用请求结果：{"meta":{"code":200,"desc":"..."}}
 */
public class CommonRequestResult {

    private Meta meta;

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }
}
