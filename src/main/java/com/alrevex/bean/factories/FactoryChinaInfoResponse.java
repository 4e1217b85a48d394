/*
 * Wraps a reply whose body is a single FactoryChinaInfo record.
 */
package com.alrevex.bean.factories;

import com.alrevex.response.BaseMetaResponse;

public class FactoryChinaInfoResponse extends BaseMetaResponse {
    public FactoryChinaInfo body;
}
