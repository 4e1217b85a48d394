package com.normelin.royal.activity.goods;

/**
 * Actions on a goods item, each identified by the position of that item in the list.
 */
public interface GoodsManagementCallback {
	/**
	 * 查看商品
	 * @param position
	 */
	public void checkGood(int position);
	/**
	 * 编辑商品
	 * @param position
	 */
	public void editGood(int position);
	/**
	 * 删除商品
	 * @param position
	 */
	public void deleteGood(int position);
	/**
	 * 下架商品
	 * @param position
	 */
	public void shelveGood(int position);
	/**
	 * 上架商品
	 * @param position
	 */
	public void unShelveGood(int position);
	/**
	 * 复制商品
	 * @param position
	 */
	public void copyGood(int position);
	
	/**
	 * 复制至分店
	 * @param position
	 */
	public void copyToSubbranch(int position);

	/**
	 * 设置为主推
	 * @param position
	 */
	public void addRecommendedGood(int position);
}
