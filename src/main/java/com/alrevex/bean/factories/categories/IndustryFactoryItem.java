/*
 * Category entry as received, with an optional child list, convertible to a FactoryCategoryItem.
 */
package com.alrevex.bean.factories.categories;

import com.alrevex.bean.factories.FactoryCategoryItem;

import java.util.List;

public class IndustryFactoryItem {
	public String id;
	public String name;
	public String level;
	public String icon;
	public String is_next;
	public List<FactoryCategoryItem> son;


	/**
	 * Copies icon, id, name and is_next only; level and son are not carried into the result.
	 */
	public FactoryCategoryItem transfer() {
		FactoryCategoryItem item = new FactoryCategoryItem();
		item.setIcon(icon);
		item.setId(id);
		item.setName(name);
		item.setIs_next(is_next);
		return item;
	}

}
