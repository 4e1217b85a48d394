/*
 * Pairs a classid with the ordered goods ids used to sort that class.
 */
package com.alrevex.bean.takeaway;

import java.io.Serializable;
import java.util.List;

/**
 * 商品排序的实体类.
 */
public class TakeAwayGoodsSortBean implements Serializable{
	public int classid;
	public List<Integer> goodsSort;
}
