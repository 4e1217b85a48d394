/*
 * Event object that pairs a goods list bean with an integer type code.
 */
package com.normelin.royal.goods;

import com.alrevex.bean.goods.GoodsListBean;

public class GoodShelvesEvent {
	public GoodsListBean bean;
	public int type;
	public GoodShelvesEvent(GoodsListBean bean, int type){
		this.type = type;
		this.bean = bean;
	}
}
