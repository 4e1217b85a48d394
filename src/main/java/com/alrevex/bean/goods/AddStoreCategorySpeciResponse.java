/*
 * Response whose body is delivered as a single plain string.
 */
package com.alrevex.bean.goods;

import com.alrevex.response.BaseMetaResponse;

public class AddStoreCategorySpeciResponse extends BaseMetaResponse {
    public String body;
}
