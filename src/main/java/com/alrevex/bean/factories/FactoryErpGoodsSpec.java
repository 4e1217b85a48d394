/*
 * Describes one spec together with its list of selectable values.
 */
package com.alrevex.bean.factories;

import java.util.List;

/**
 * 商品规格
 */
public class FactoryErpGoodsSpec {
	public String speci_id;//规格id
	public String speci_name;//规格名称
	public List<FactoryErpGoodsSpecValue> list;//规格值列表
}
