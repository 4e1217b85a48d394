/*
 * Groups the data for a group-buying page: its goods, carousel images and navigation tabs, each
 * held as a list exactly as the caller set it.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 聚划算
 * 
 * 
 */
public class JuHuaSuanBean implements Serializable {

	private static final long serialVersionUID = -8672471271148472218L;

	private List<JuHuaSuanGoodsBean> goodsList;
	private List<CarouselImageBean> carouselList;
	/**
	 * Navigation tabs reuse the flash-sale navigation bean rather than JuHuaSuanFenLeiBean,
	 * although both carry the same gcryid and keyname pair.
	 */
	private List<HotSaleGoodsNavigationBean> navigationList;

	public List<JuHuaSuanGoodsBean> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<JuHuaSuanGoodsBean> goodsList) {
		this.goodsList = goodsList;
	}

	public List<CarouselImageBean> getCarouselList() {
		return carouselList;
	}

	public void setCarouselList(List<CarouselImageBean> carouselList) {
		this.carouselList = carouselList;
	}

	public List<HotSaleGoodsNavigationBean> getNavigationList() {
		return navigationList;
	}

	public void setNavigationList(List<HotSaleGoodsNavigationBean> navigationList) {
		this.navigationList = navigationList;
	}

}
