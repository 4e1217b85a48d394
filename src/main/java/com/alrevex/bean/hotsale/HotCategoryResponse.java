/*
 * Gson-mapped response whose body is a list of top-level categories, each with name, icon, ID and
 * a list of subcategories. Both lists are created empty when their objects are constructed.
 */
package com.alrevex.bean.hotsale;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;

public class HotCategoryResponse extends BaseMetaResponse {
	public ArrayList<HotCategoryResponseBody> body = new ArrayList<HotCategoryResponse.HotCategoryResponseBody>();

	public static class HotCategoryResponseBodySubCategory {
		/**
		 * Maps the JSON key g_catgryname onto a camel-case Java name.
		 */
		@SerializedName("g_catgryname")
		public String gCatgryname;//	string	分类名称
		public String icon;//	img	图标
		public String gcryid;//	string	分类id
		/**
		 * Declared String, so the type numbers in the field comment arrive as text.
		 */
		public String fatherid;//商品,1类型 商家,2类型
	}

	public static class HotCategoryResponseBody {
		@SerializedName("g_catgryname")
		public String gCatgryname;//string	分类名称
		public String icon;//	img	图标
		public String gcryid;//	string	分类id
		@SerializedName("sub_category")
		public ArrayList<HotCategoryResponseBodySubCategory> subCategory = new ArrayList<HotCategoryResponse.HotCategoryResponseBodySubCategory>();//		array	二级分类
	}
}
