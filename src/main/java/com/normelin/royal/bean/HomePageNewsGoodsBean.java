/*
 * Serializable group of home-page new goods under one datime string; both datime and goodsList
 * start null and are set only through their setters.
 */
package com.normelin.royal.bean;

import com.alrevex.bean.hotsale.HomePageGoodsBean;

import java.io.Serializable;
import java.util.List;

public class HomePageNewsGoodsBean implements Serializable{
	private static final long serialVersionUID = 1147213391481926276L;
	private String datime;//时间
	private List<HomePageGoodsBean> goodsList;
	public String getDatime() {
		return datime;
	}
	public void setDatime(String datime) {
		this.datime = datime;
	}
	public List<HomePageGoodsBean> getGoodsList() {
		return goodsList;
	}
	public void setGoodsList(List<HomePageGoodsBean> goodsList) {
		this.goodsList = goodsList;
	}
}
