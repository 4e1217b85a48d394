/*
 * Holds a two-level tree of store goods classes. After parsing, initChild writes each parent's
 * classid into every child's parentClassid.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.bean.takeaway.beans.TakeawayGoodsClassOne;
import com.alrevex.bean.takeaway.beans.TakeawayGoodsClassTwo;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 获取商家商品的分类
 * 
 */
public class GetTakeawayStoreGoodsClassResponse extends BaseMetaResponse {

	// 商品的分类
	public List<TakeawayGoodsClassOne> body;

	/**
	 * Does nothing when body is null and skips parents whose childrens list is null; running it
	 * again rewrites the same values.
	 */
	public void initChild() {
		if (body != null) {
			for (TakeawayGoodsClassOne parent : body) {

				if (parent.childrens != null) {
					for (TakeawayGoodsClassTwo two : parent.childrens) {
						two.parentClassid = parent.classid;
					}
				}
			}
		}
	}

}
