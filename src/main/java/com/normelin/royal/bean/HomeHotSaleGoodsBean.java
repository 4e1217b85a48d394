/*
 * Serializable list of home-page hot-sale goods layered on MBaseBean; goods stays null until
 * setGoods is called.
 */
package com.normelin.royal.bean;

import com.elsabex.MBaseBean;
import com.alrevex.bean.hotsale.HomePageGoodsBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页热销商品bean
 */
public class HomeHotSaleGoodsBean extends MBaseBean implements Serializable{
	
	private ArrayList<HomePageGoodsBean> goods;

	public ArrayList<HomePageGoodsBean> getGoods() {
		return goods;
	}

	public void setGoods(ArrayList<HomePageGoodsBean> goods) {
		this.goods = goods;
	}
	
}
