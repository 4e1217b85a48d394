/*
 * Holds a label, a drawable resource id and a points string, all set once by the constructor and
 * exposed through getters only, with no setters.
 */
package com.normelin.royal.bean;

public class IntegralBean {
	private String name;// 文字
	private int imageId;// 图片id
	private String integral;// 积分
	
	public IntegralBean(String name, int imageId, String integral) {
		super();
		this.name = name;
		this.imageId = imageId;
		this.integral = integral;
	}

	public String getName() {
		return name;
	}

	public String getIntegral() {
		return integral;
	}

	public int getImageId() {
		return imageId;
	}
}
