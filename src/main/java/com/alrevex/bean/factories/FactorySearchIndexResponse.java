/*
 * Response wrapper whose body holds the factory search result list.
 */
package com.alrevex.bean.factories;

import com.alrevex.response.BaseMetaResponse;

public class FactorySearchIndexResponse extends BaseMetaResponse {
    public FactorySearchIndexResponseBody body;
}
