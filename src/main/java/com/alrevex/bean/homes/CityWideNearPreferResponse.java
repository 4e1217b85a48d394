/*
 * Response whose body holds a list of CityWideNearPreferBean entries.
 */
package com.alrevex.bean.homes;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class CityWideNearPreferResponse extends BaseMetaResponse{
    public List<CityWideNearPreferBean> body;
}
