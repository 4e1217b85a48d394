/*
 * Turns a tree of store goods classes into flat lists. getGoods walks each top-level class and,
 * through the recursive private helper, collects goods from every class and subclass, stamping
 * each item with its class id and name; items placed directly under class -4 are skipped there.
 * getBoughtGoods copies the goods of top-level class -4 unchanged, and isAddBoughtBean reports
 * whether such a class exists. The static getCategoryList overloads build an ordered,
 * duplicate-free category list from a flat goods list; the second overload can put a -4 entry
 * first.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.bean.takeaway.body.FoodCategory;
import com.alrevex.bean.takeaway.body.StoreClassGoodsBean;
import com.alrevex.bean.takeaway.body.StoreGoodsBean;
import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取店铺商品
 */
public class GetStoreClassGoodsResponse extends BaseMetaResponse {

	private List<StoreClassGoodsBean> body;

	public List<StoreClassGoodsBean> getBody() {
		return body;
	}

	public void setBody(List<StoreClassGoodsBean> body) {
		this.body = body;
	}

	/**
	 * 获取商品
	 */
	public List<StoreGoodsBean> getGoods() {
		// Each call returns a new list, which is empty when body is null, so callers need no null
		// check.
		List<StoreGoodsBean> list = new ArrayList<StoreGoodsBean>();
		if (body != null) {
			for (int i = 0; i < body.size(); i++) {
				StoreClassGoodsBean bean = body.get(i);
				getGoods(bean, list, false);
			}
		}
		return list;
	}

	/**
	 * 获取买过商品
	 */
	public List<StoreGoodsBean> getBoughtGoods() {
		List<StoreGoodsBean> list = new ArrayList<StoreGoodsBean>();
		if (body != null) {
			for (int i = 0; i < body.size(); i++) {
				StoreClassGoodsBean bean = body.get(i);
				// -4 为"买过"分类
				if (bean.getClassid() == -4) {
					// Passing true copies this class's goods as they are, without setting category
					// id or name and without visiting subclasses.
					getGoods(bean, list, true);
				}
			}
		}
		return list;
	}

	private void getGoods(StoreClassGoodsBean bean, List<StoreGoodsBean> list, boolean isAddAllBuying) {
		if (bean == null || list == null) {
			return;
		}

		if (isAddAllBuying) {
			// This branch needs getGoodsList to be non-null, because ArrayList.addAll throws
			// NullPointerException on a null collection.
			list.addAll(bean.getGoodsList());
			return;
		}

		List<StoreGoodsBean> goodsList = null;
		// Goods placed directly under class -4 stay out of the flattened list, although its
		// subclasses are still walked below.
		if (bean.getClassid() != -4) {
			goodsList = bean.getGoodsList();
		}
		if (goodsList != null && goodsList.size() > 0) {
			for (int i = 0; i < goodsList.size(); i++) {
				StoreGoodsBean storeGoodsBean = goodsList.get(i);
				if (storeGoodsBean != null) {
					storeGoodsBean.setCategoryId(bean.getClassid());
					storeGoodsBean.setCategoryName(bean.getClassName());
					list.add(storeGoodsBean);
				}
			}
		}

		// The walk is depth first, so a class's own goods come before those of its subclasses; for
		// example, class A with goods a1 and a child B with goods b1 yields a1, b1.
		if (bean.getSubLevelList() != null && bean.getSubLevelList().size() > 0) {
			for (int i = 0; i < bean.getSubLevelList().size(); i++) {
				StoreClassGoodsBean child = bean.getSubLevelList().get(i);
				getGoods(child, list, isAddAllBuying);
			}
		}
	}

	/**
	 * 是否添加了买过商品一级分类
	 */
	public boolean isAddBoughtBean() {
		if (body != null) {
			for (int i = 0; i < body.size(); i++) {
				StoreClassGoodsBean bean = body.get(i);
				if (bean.getClassid() == -4) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 获取商品分类信息
	 */
	public static List<FoodCategory> getCategoryList(List<StoreGoodsBean> list) {
		// Categories keep the order in which their first item appears; for example, items in
		// classes 3, 3, 7, 3 give categories 3 and 7.
		List<FoodCategory> foodCategories = new ArrayList<FoodCategory>();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				StoreGoodsBean goods = list.get(i);
				if (!isFoodCategoryAdd(goods.getCategoryId(), foodCategories)) {
					FoodCategory itemC = new FoodCategory();
					itemC.setCategoryId(goods.getCategoryId());
					itemC.setCategoryName(goods.getCategoryName());
					foodCategories.add(itemC);
				}
			}
		}
		return foodCategories;
	}

	/**
	 * 获取商品分类信息
	 */
	public static List<FoodCategory> getCategoryList(boolean isHasBought, List<StoreGoodsBean> list) {
		List<FoodCategory> foodCategories = new ArrayList<FoodCategory>();
		if (isHasBought) {
			FoodCategory itemC = new FoodCategory();
			itemC.setCategoryId(-4);
			itemC.setCategoryName("买过");
			foodCategories.add(itemC);
		}
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				StoreGoodsBean goods = list.get(i);
				if (!isFoodCategoryAdd(goods.getCategoryId(), foodCategories)) {
					FoodCategory itemC = new FoodCategory();
					itemC.setCategoryId(goods.getCategoryId());
					itemC.setCategoryName(goods.getCategoryName());
					foodCategories.add(itemC);
				}
			}
		}
		return foodCategories;
	}

	/**
	 * Only ids are compared, so two categories with the same id but different names count as one,
	 * and the first name seen is kept.
	 */
	private static boolean isFoodCategoryAdd(int catoryId, List<FoodCategory> foodCategories) {
		boolean isAdd = false;
		for (FoodCategory foodCategory : foodCategories) {
			if (foodCategory.getCategoryId() == catoryId) {
				isAdd = true;
				break;
			}
		}
		return isAdd;
	}
}
