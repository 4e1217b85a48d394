/*
 * Response whose body is a plain list of FactoryHistoryCategory entries, with no wrapping object.
 */
package com.alrevex.bean.factories.categories;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class IndustryRecommendCategoryResponse extends BaseMetaResponse {

    public List<FactoryHistoryCategory> body;

}
