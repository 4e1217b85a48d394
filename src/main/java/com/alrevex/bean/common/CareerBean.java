package com.alrevex.bean.common;

/**
 * Public, non-final fields. The constructor stores both values as given, null included.
 */
public class CareerBean {
	public String id ;
	public String career ;

	/**
	 * 职位构造
	 * @param id 职位ID
	 * @param career 职位名称
	 */
	public CareerBean(String id ,String career){
		this.id = id ;
		this.career = career ;
	}
}
