/*
 * Holds one goods tag: its id and name, a selection flag, a dictType code that defaults to -1, and
 * a goods total.
 */
package com.alrevex.bean.takeaway;

import java.io.Serializable;

public class TakeAwayGoodsTagBean implements Serializable {
	/**
	 * 标签id
	 */
	private long goodstagid;
	/**
	 * 标签名
	 */
	private String goodstagName;
	/**
	 * 是否选中
	 */
	private int isSelected;
	/**0分类 1标签 -1其它*/
	public int dictType = -1;
	/**总商品数*/
	public int total;

	public String getGoodstagName() {
		return goodstagName;
	}

	public void setGoodstagName(String goodstagName) {
		this.goodstagName = goodstagName;
	}

	public long getGoodstagid() {
		return goodstagid;
	}

	public void setGoodstagid(long goodstagid) {
		this.goodstagid = goodstagid;
	}

	/**
	 * isSelected is an int flag, so test it by its numeric value; it is 0 when never set.
	 */
	public int getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(int isSelected) {
		this.isSelected = isSelected;
	}
}
