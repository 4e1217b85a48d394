/*
 * Body of the factory search response, carrying the matched factory items as a list.
 */
package com.alrevex.bean.factories;

import java.util.List;

public class FactorySearchIndexResponseBody {
    public List<FactorySearchIndexItem> factory;
}
