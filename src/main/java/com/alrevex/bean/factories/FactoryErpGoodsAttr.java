package com.alrevex.bean.factories;

/**
 * 商品的属性
 */
public class FactoryErpGoodsAttr {
	/**
	 * One name and value pair per attribute, both plain text with no type.
	 */
	public String attr_name;//属性名称
	public String attr_value;//属性值
}
