/*
 * Carries search criteria as read-only values: category ids at three levels, a category name, a
 * keyword and an amapType. Fields are set only in the constructors and exposed through getters,
 * with no setters to change them later. Any argument may be null, since nothing is checked or
 * defaulted.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

/**
 *
 * @ClassName: SearchParamEntity
 * @Description: 搜索实体
 *
 */
public class SearchParamEntity implements Serializable {

	private static final long serialVersionUID = 5649898390858701754L;

	private String cat_big_name;  //大类名
	private String cat_second_name;  //二级类名称
	private String cat_big;  // 大类id
	private String cat_second; // 二级类
	private String cat_third; // 三级类
	private String cat_name;
	private String keyword; // 关键词
	private String cat_third_name;  //三级类名
	private String amapType;

	public SearchParamEntity(String cat_big, String cat_second, String cat_third, String cat_name,
			String keyword, String amapType) {
		this.cat_big = cat_big;
		this.cat_second = cat_second;
		this.cat_third = cat_third;
		this.cat_name = cat_name;
		this.keyword = keyword;
		this.amapType = amapType;
	}

	/**
	 * Passes the six shared values to the shorter constructor first, then adds the three level
	 * names. When only the shorter constructor is used, those names stay null.
	 */
	public SearchParamEntity(String cat_big, String cat_second, String cat_third, String cat_name,
			String keyword, String amapType,String cat_big_name,String cat_second_name,String cat_third_name) {
		this(cat_big, cat_second, cat_third, cat_name, keyword, amapType);
		this.cat_big_name = cat_big_name;
		this.cat_second_name = cat_second_name;
		this.cat_third_name = cat_third_name;
	}

	public String getCatBig() {
		return this.cat_big;
	}

	public String getCatSecond() {
		return cat_second;
	}

	public String getCatThird() {
		return cat_third;
	}

	public String getCatName() {
		return cat_name;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getAmapType() {
		return amapType;
	}

}
