/*
 * Holds one job entry's id, small category and salary. Each is copied as text from the JSON key of
 * the same name, and a missing or null key leaves its field null.
 */
package com.normelin.royal.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherJobItemBean {
	private String re_id;  //id
	private String category_small;
	private String salary;
	
	public OtherJobItemBean(){
		
	}
	
	/**
	 * salary is kept as raw text with no parsing, so whatever format the JSON carries passes
	 * through unchanged.
	 */
	public OtherJobItemBean(JSONObject object) throws JSONException{
		if(!object.isNull("re_id")){
			this.re_id =object.getString("re_id");
		}
		if(!object.isNull("category_small")){
			this.category_small =object.getString("category_small");
		}
		if(!object.isNull("salary")){
			this. salary =object.getString("salary");
		}
	}

	public String getRe_id() {
		return re_id;
	}

	public void setRe_id(String re_id) {
		this.re_id = re_id;
	}

	public String getCategory_small() {
		return category_small;
	}

	public void setCategory_small(String category_small) {
		this.category_small = category_small;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}
	
}
