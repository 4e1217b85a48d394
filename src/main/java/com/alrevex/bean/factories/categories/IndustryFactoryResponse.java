/*
 * Response that adds a list of industry category entries to the base meta fields.
 */
package com.alrevex.bean.factories.categories;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class IndustryFactoryResponse extends BaseMetaResponse {

	public List<IndustryFactoryItem> body;

}
