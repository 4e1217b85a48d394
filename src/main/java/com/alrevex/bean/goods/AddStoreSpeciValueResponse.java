/*
 * Response carrying its body as one plain string, not a structured object.
 */
package com.alrevex.bean.goods;

import com.alrevex.response.BaseMetaResponse;

public class AddStoreSpeciValueResponse extends BaseMetaResponse {
    public String body;
}
