/*
 * Response type with no fields of its own, so only the inherited BaseMetaResponse data is read.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

public class CancelCollectResultResponse extends BaseMetaResponse {

}
