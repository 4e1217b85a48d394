/*
 * Response envelope whose body carries the list of stores returned by a city-wide search.
 */
package com.normelin.royal.bean.citywide;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class CityWideCitySearchResponse extends BaseMetaResponse {
    public BodyBean body;

    public static class BodyBean {
        public List<CityWideClassStoreBean> store;
    }

}
