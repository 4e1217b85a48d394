/*
 * Holds the list of top-level takeaway goods classes; body is private and reached through getBody
 * and setBody. Gson fills body, and the private fields of each GetAllTkotClassBean, by field name,
 * since none of them carries a SerializedName annotation.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 获取所有外卖商品一级分类
 */
public class GetAllTkotClassResponse extends BaseMetaResponse {

	private List<GetAllTkotClassBean> body;

	public List<GetAllTkotClassBean> getBody() {
		return body;
	}

	public void setBody(List<GetAllTkotClassBean> body) {
		this.body = body;
	}

	public class GetAllTkotClassBean {

		private String className;
		/**
		 * The field names, not the accessor names, are the JSON keys here, so renaming classid or
		 * className changes which key is read.
		 */
		private int classid;
		private int isDefaultClass;
		private int isDynamicClass;
		private int sort;

		public String getClassName() {
			return className;
		}

		public void setClassName(String className) {
			this.className = className;
		}

		public int getClassid() {
			return classid;
		}

		public void setClassid(int classid) {
			this.classid = classid;
		}

		public int getIsDefaultClass() {
			return isDefaultClass;
		}

		public void setIsDefaultClass(int isDefaultClass) {
			this.isDefaultClass = isDefaultClass;
		}

		public int getIsDynamicClass() {
			return isDynamicClass;
		}

		public void setIsDynamicClass(int isDynamicClass) {
			this.isDynamicClass = isDynamicClass;
		}

		public int getSort() {
			return sort;
		}

		public void setSort(int sort) {
			this.sort = sort;
		}
	}
}
