/*
 * Carries the goods array of that reply; it is null when the key is absent.
 */
package com.alrevex.bean.factories;

import java.util.List;

public class CityFactoryGoodsResponseBody {
    public List<CityFactoryGoods> goods;
}
