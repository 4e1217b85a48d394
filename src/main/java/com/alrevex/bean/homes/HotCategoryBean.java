/*
 * Category list payload with its own Meta plus a list of Body entries, instead of extending
 * BaseMetaResponse. Each entry holds a category ID, name and icon path as strings, each reached
 * through a plain getter and setter.
 */
package com.alrevex.bean.homes;

import com.alrevex.bean.Meta;

import java.util.List;

public class HotCategoryBean {
	
	private Meta meta;
	private List<Body> body;
	
	public void setMeta(Meta meta){
		this.meta = meta;
	}
	public Meta getMeta(){
		return this.meta;
	}
	
	public void setBody(List<Body> body){
		this.body = body;
	}
	public List<Body> getBody(){
		return this.body;
	}
	
	/**
	 * A non-static inner class, so creating one with new needs an enclosing HotCategoryBean
	 * instance.
	 */
	public class Body {
		
		private String gcryid;//分类ID
		private String g_catgryname;//分类名称
		private String symbol_pic;//图标

		public void setGcryid(String gcryid){
			this.gcryid = gcryid;
		}
		public String getGcryid(){
			return this.gcryid;
		}
		
		public void setG_catgryname(String g_catgryname){
			this.g_catgryname = g_catgryname;
		}
		public String getG_catgryname(){
			return this.g_catgryname;
		}
		
		public void setSymbol_pic(String symbol_pic){
			this.symbol_pic = symbol_pic;
		}
		public String getSymbol_pic(){
			return this.symbol_pic;
		}

	}
	
}
