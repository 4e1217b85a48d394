/*
 * Wraps a Meta status and a list of HotCategoryBean.Body entries in private fields with accessors;
 * the list is stored and returned as given.
 */
package com.alrevex.bean.factories;

import com.alrevex.bean.Meta;
import com.alrevex.bean.homes.HotCategoryBean;

import java.util.List;

public class FactoryHotcategoryRequestResult{

	private Meta meta;
	private List<HotCategoryBean.Body> body;
	
	public Meta getMeta(){
		return meta;
	}
	public List<HotCategoryBean.Body> getBody(){
		return body;
	}
	public void setMeta(Meta meta){
		this.meta=meta;
	}
	public void setBody(List<HotCategoryBean.Body> body){
		this.body=body;
	}
	
	
}
