/*
 * Response that adds a list of factory category items to the base meta fields.
 */
package com.alrevex.bean.factories;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class FactoryCategoryResponse extends BaseMetaResponse {

    public List<FactoryCategoryItem> body;
}
