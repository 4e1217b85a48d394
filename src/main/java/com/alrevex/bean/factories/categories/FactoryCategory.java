/*
 * Holds one top-level category, its second-level items, and flags for whether that list was
 * fetched, is loading, or is expanded.
 */
package com.alrevex.bean.factories.categories;

import com.alrevex.bean.factories.FactoryCategoryItem;

import java.util.List;

public class FactoryCategory {
	public boolean loadSuccess = false;//是否请求过二级分类
	public boolean isOpen = false;//是否是打开状态

	public boolean isLoading = false;//是否在加载二级分类数据
	public FactoryCategoryItem parentItem;
	public List<FactoryCategoryItem> sonItemList;//二级分类的集合
}
