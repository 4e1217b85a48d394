/*
 * Reads the reply's "body" array into takeawayStoreConfig, a list of
 * TakeAwayStoreDistributionConfigBean, through the annotation.
 */
package com.alrevex.bean.takeaway;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 获取商家配送平台信息
 * 
 */
public class GetTakeawayStoreConfigResponse extends BaseMetaResponse {

    @SerializedName(value = "body")
    public List<TakeAwayStoreDistributionConfigBean> takeawayStoreConfig;
}
