/*
 * Groups the mall page's first-level categories with its carousel images; unlike
 * FenLeiLeftClassificationBean it does not implement Serializable.
 */
package com.normelin.royal.bean;

import java.util.List;

/**
 * 商城主页面的一级分类以及轮播图
 * 
 * 
 */
public class FenLeiDefaultBean {

	/**
	 * Fields are package-private, so code in this package can reach them without the accessors.
	 */
	List<FenLeiLeftClassificationBean> leftList;

	List<CarouselImageBean> carouseList;

	public List<FenLeiLeftClassificationBean> getLeftList() {
		return leftList;
	}

	public void setLeftList(List<FenLeiLeftClassificationBean> leftList) {
		this.leftList = leftList;
	}

	public List<CarouselImageBean> getCarouseList() {
		return carouseList;
	}

	public void setCarouseList(List<CarouselImageBean> carouseList) {
		this.carouseList = carouseList;
	}

}
