/*
 * Groups one goods item's data in public fields; img_count is stored text and is not derived from
 * img_list's size.
 */
package com.alrevex.bean.factories;

import java.util.List;

public class FactoryErpGoodsDetailBody {
	public FactoryErpGoodsInfo info;//商品基本信息
	public List<FactoryErpGoodsImage> img_list;//轮播图片
	public List<FactoryErpGoodsAttr> attr_list;//属性列表
	public List<FactoryErpGoodsSpec> spec_list;//规格列表
	public FactoryErpFactoryInfo factory;//工厂信息
	public String img_count;//图片数量
}
