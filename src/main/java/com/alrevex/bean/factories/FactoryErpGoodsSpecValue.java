package com.alrevex.bean.factories;

/**
 * 商品规格的值
 */
public class FactoryErpGoodsSpecValue {
	public String speci_value_id;//规格值id
	/**
	 * Links this value back to its FactoryErpGoodsSpec through the shared speci_id.
	 */
	public String speci_id;//规格id
	public String speci_value_name;//规格值名称
}
