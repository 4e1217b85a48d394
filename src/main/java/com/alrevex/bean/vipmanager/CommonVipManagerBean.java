/*
 * Response type with no fields of its own, so only the inherited BaseMetaResponse data is read.
 */
package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

public class CommonVipManagerBean extends BaseMetaResponse {

}
