package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

/**
 * 邀请优惠券
 */

public class VipDiscountCouponInviteNewsBean extends BaseMetaResponse {
    /**
     * Check body for null before reading status or sendNum.
     */
    public Body body;

    public static class Body {
        public String sendIds;//邀请id列表
        public int status;//状态 0：成功 1：失败 2：20 秒之内已经发送过短信
        public int sendNum; //发送条数
    }
}
