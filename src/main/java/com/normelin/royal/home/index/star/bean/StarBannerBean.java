/*
 * Holds a banner response: a StarMeta block plus a list of Body entries. Each entry describes one
 * promotion image with its promotion ids, store id and title. There are only getters and setters,
 * so any field the payload lacks stays null.
 */
package com.normelin.royal.home.index.star.bean;

import java.util.List;

public class StarBannerBean {

	/**
	 * setBody stores the caller's list reference as it is, and the field is null until then.
	 */
	private List<Body> body;

	private StarMeta meta;

	public void setBody(List<Body> body) {
		this.body = body;
	}

	public List<Body> getBody() {
		return body;
	}

	public void setMeta(StarMeta meta) {
		this.meta = meta;
	}

	public StarMeta getMeta() {
		return meta;
	}

	/**
	 * Static nested, so a Body can be made without an enclosing StarBannerBean. Every field is a
	 * String, so numeric and flag values such as is_list arrive as text.
	 */
	public static class Body {

		private String store_userid;// 店铺id
		private String is_list;
		private String promImg;
		private String promid;

		private String promtype;
		private String storeOrGoodsId;
		private String title;

		public String getStore_userid() {
			return store_userid;
		}

		public void setStore_userid(String store_userid) {
			this.store_userid = store_userid;
		}

		public String getIs_list() {
			return is_list;
		}

		public void setIs_list(String is_list) {
			this.is_list = is_list;
		}

		public String getPromImg() {
			return promImg;
		}

		public void setPromImg(String promImg) {
			this.promImg = promImg;
		}

		public String getPromid() {
			return promid;
		}

		public void setPromid(String promid) {
			this.promid = promid;
		}

		public String getPromtype() {
			return promtype;
		}

		public void setPromtype(String promtype) {
			this.promtype = promtype;
		}

		public String getStoreOrGoodsId() {
			return storeOrGoodsId;
		}

		public void setStoreOrGoodsId(String storeOrGoodsId) {
			this.storeOrGoodsId = storeOrGoodsId;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

	}

}
