/*
 * Response whose Body holds one boolean. It reads false both when the value sent is false and when
 * the field is missing.
 */
package com.alrevex.bean.promotion;

import com.alrevex.response.BaseMetaResponse;

/**
 * 是否还能推送促销消息
 */
public class CanPushPromotionImResponse extends BaseMetaResponse {

    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body {
        private boolean canPushPromotionIm;

        public boolean getCanPushPromotionIm() {
            return canPushPromotionIm;
        }
    }
}
