/*
 * Response for category entries: each top-level class holds an id, name, level, store count and a
 * list of child classes. The child classes have the same fields but no further nesting, so the
 * tree is two levels deep.
 */
package com.alrevex.bean.takeaway.home;

import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;

/**
 * 商品分类入口
 */
public class ClassstorecountResponse extends BaseMetaResponse {
	public ArrayList<ClassstorecountResponseBody> body = new ArrayList();

	public static class ClassstorecountResponseBody {
		public String classid;
		public String name;
		public String level;
		/**
		 * storeCount is an int, so it reads 0 when never set.
		 */
		public int storeCount;
		public ArrayList<ClassstorecountResponseBodyChildrenList> childrenList = new ArrayList();
	}

	public static class ClassstorecountResponseBodyChildrenList {
		public String classid;
		public String name;
		public String level;
		public int storeCount;
	}


}
