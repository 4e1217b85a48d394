/*
 * Bundles what a home page shows into one serializable object: the shop's info, carousel images,
 * goods and categories. It only holds references set by callers; nothing is fetched, copied or
 * checked.
 */
package com.normelin.royal.bean;

import com.alrevex.bean.hotsale.HomePageGoodsBean;

import java.io.Serializable;
import java.util.List;

/**
 * 主页所有商品的Bean，包括商家信息，轮播图和商品信息
 * 
 * 
 */
public class HomePageAllGoodsBean implements Serializable {

	/**
	 * Writing this object also writes every referenced shop, image, goods and category object, and
	 * fails with NotSerializableException if any of them is not serializable.
	 */
	private static final long serialVersionUID = 2266330669781556639L;

	/**
	 * 商家信息
	 */
	private ShopBean shopBean;

	/**
	 * 轮播图
	 */
	private List<CarouselImageBean> carouseList;
	/**
	 * 主页商品
	 */
	private List<HomePageGoodsBean> goodsList;
	/**
	 * 商品分类
	 */
	private List<ClassificationBean> categoryList;

	public ShopBean getShopBean() {
		return shopBean;
	}

	public void setShopBean(ShopBean shopBean) {
		this.shopBean = shopBean;
	}

	public List<CarouselImageBean> getCarouseList() {
		return carouseList;
	}

	public void setCarouseList(List<CarouselImageBean> carouseList) {
		this.carouseList = carouseList;
	}

	public List<HomePageGoodsBean> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<HomePageGoodsBean> goodsList) {
		this.goodsList = goodsList;
	}

	public List<ClassificationBean> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(List<ClassificationBean> categoryList) {
		this.categoryList = categoryList;
	}

}
