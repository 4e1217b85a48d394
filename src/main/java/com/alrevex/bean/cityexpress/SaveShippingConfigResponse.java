/*
 * Declares nothing of its own, so any body in the reply is not mapped; only the inherited fields
 * are read.
 */
package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;

public class SaveShippingConfigResponse extends BaseMetaResponse {

}
