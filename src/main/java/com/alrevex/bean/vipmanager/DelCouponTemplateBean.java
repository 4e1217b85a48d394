package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

/**
 * Response type with no fields of its own, so only the inherited BaseMetaResponse data is read.
 */
public class DelCouponTemplateBean extends BaseMetaResponse {

}
