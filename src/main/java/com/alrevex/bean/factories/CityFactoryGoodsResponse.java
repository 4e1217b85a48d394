/*
 * Wraps a reply whose body holds the list of city factory goods.
 */
package com.alrevex.bean.factories;

import com.alrevex.response.BaseMetaResponse;

public class CityFactoryGoodsResponse extends BaseMetaResponse {
    public CityFactoryGoodsResponseBody body;
}
