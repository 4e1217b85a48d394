/*
 * Holds one goods entry as String fields, plus two flags, showEdit and isCheck, that are set only
 * through code. Equality and hashing depend on gid alone, so hash-based collections treat two
 * entries with the same gid as one item whatever their other fields hold.
 */
package com.normelin.royal.bean.goods;

import android.text.TextUtils;

import java.io.Serializable;

public class GoodsListBean implements Serializable {
	/**
	 * showEdit is public, has no accessor and starts false.
	 */
	public boolean showEdit = false;
	private String gid;
	private String goodsname;
	private String goods_thumb;
	private String goods_img;
	private String gdiscount;
	private String inventory;
	private String is_show;
	private String is_recommend;
	private String min_price;
	private String max_price;
	private String sales;
	private String factoryid;
	private String is_delete;
	/**
	 * isCheck starts false and takes no part in equals or hashCode, so toggling it keeps an
	 * entry's place in a HashSet.
	 */
	private boolean isCheck;

	public String getFactoryid() {
		return factoryid;
	}

	public void setFactoryid(String factoryid) {
		this.factoryid = factoryid;
	}

	public String getIs_delete() {
		return is_delete;
	}

	public void setIs_delete(String is_delete) {
		this.is_delete = is_delete;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getGid() {
		return gid;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public String getGdiscount() {
		return gdiscount;
	}

	public void setGdiscount(String gdiscount) {
		this.gdiscount = gdiscount;
	}

	public String getMin_price() {
		return min_price;
	}

	public void setMin_price(String min_price) {
		this.min_price = min_price;
	}

	public String getMax_price() {
		return max_price;
	}

	public void setMax_price(String max_price) {
		this.max_price = max_price;
	}

	public void setInventory(String inventory) {
		this.inventory = inventory;
	}

	public String getInventory() {
		return inventory;
	}

	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}

	public String getIs_show() {
		return is_show;
	}

	public String getIs_recommend() {
		return is_recommend;
	}

	public void setIs_recommend(String is_recommend) {
		this.is_recommend = is_recommend;
	}

	public String getSales() {
		return sales;
	}

	public void setSales(String sales) {
		this.sales = sales;
	}

	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}

	public String getGoods_thumb() {
		return goods_thumb;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean check) {
		isCheck = check;
	}
	@Override
	public boolean equals(Object o){
		// instanceof already rejects null, and instances of subclasses also pass this check.
		if (o!=null && o instanceof GoodsListBean){
			GoodsListBean info = (GoodsListBean)o;
			// A null or empty gid on the argument gives false; gids "12" and "12" give true,
			// whatever the other fields hold.
			if (info!=null && !TextUtils.isEmpty(info.getGid()) && info.getGid().equals(getGid())){
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// A null gid hashes to 0, otherwise the String hash of gid is used, so entries that equals
		// matches on gid get the same hash.
		return gid == null ? 0 : gid.hashCode();
	}
}
