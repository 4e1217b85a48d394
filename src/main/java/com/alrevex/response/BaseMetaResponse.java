/*
 * Treats a response as successful only when its meta block exists and carries code 200.
 */
package com.alrevex.response;

import com.alrevex.bean.MetaBean;

public class BaseMetaResponse extends BaseResponse {

    public static final int RESPONSE_RESULT_CODE_200 = 200;

    public MetaBean meta;

    @Override
    public boolean isSuccess() {
        return meta != null && meta.code == RESPONSE_RESULT_CODE_200;
    }

}
