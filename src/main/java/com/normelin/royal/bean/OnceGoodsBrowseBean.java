package com.normelin.royal.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键采购浏览商品bean
 */
public class OnceGoodsBrowseBean implements Serializable {

	/**
	 * Keep this value fixed so instances serialized earlier still deserialize. Serializing also
	 * needs both lists and their elements to be Serializable, or writeObject throws
	 * NotSerializableException.
	 */
	private static final long serialVersionUID = -5813244102519334926L;

	// `gid` 商品id 返回
	private String gid;

	// `goodsname` 商品名称 返回
	private String goodsname;

	// `price` 商品价格 返回
	private double price;

	/**
	 * Filled from the "gdiscount" key, not from "vipprice" as in JuHuaSuanGoodsBean.
	 */
	private double memberPrice;

	// `inventory` 商品库存 返回
	private int inventory;

	// `goods_img` 商品图片 返回
	private String goods_img;

	// `goods_thumb` 商品缩略图 返回
	private String goods_thumb;

	// `g_catgryname` 商品分类名称 返回
	private String g_catgryname;

	/**
	 * buyList and canList are never set by the JSON constructor. Both stay null until their
	 * setters run, so getters must be null-checked.
	 */
	private List<BuyGoodsRecordBean> buyList;

	private List<BuyGoodsRecordBean> canList;

	public OnceGoodsBrowseBean() {
		super();
	}

	public OnceGoodsBrowseBean(JSONObject json) throws JSONException {

		// A key that is absent or JSON null leaves its field at the default, null for strings and
		// 0 for numbers.
		if (!json.isNull("gid")) {
			this.gid = json.getString("gid");
		}
		if (!json.isNull("goodsname")) {
			this.goodsname = json.getString("goodsname");
		}
		if (!json.isNull("price")) {
			try {
				this.price = Double.parseDouble(json.getString("price"));
			} catch (Exception e) {
				this.price = 0;
			}
		}
		if (!json.isNull("gdiscount")) {
			try {
				// Parsed like price: "8.8" gives 8.8, and anything unparsable gives 0.
				this.memberPrice = Double.parseDouble(json.getString("gdiscount"));
			} catch (Exception e) {
				this.memberPrice = 0;
			}
		}
		if (!json.isNull("inventory")) {
			try {
				// inventory must be a plain integer string. "5.0" or "" yields 0, which reads the
				// same as a stock count of zero.
				this.inventory = Integer.parseInt(json.getString("inventory"));
			} catch (Exception e) {
				this.inventory = 0;
			}
		}
		if (!json.isNull("goods_img")) {
			this.goods_img = json.getString("goods_img");
		}
		if (!json.isNull("goods_thumb")) {
			this.goods_thumb = json.getString("goods_thumb");
		}
		if (!json.isNull("g_catgryname")) {
			this.g_catgryname = json.getString("g_catgryname");
		}

	}

	/**
	 * @return the gid
	 */
	public String getGid() {
		return gid;
	}

	/**
	 * @param gid
	 *            the gid to set
	 */
	public void setGid(String gid) {
		this.gid = gid;
	}

	/**
	 * @return the goodsname
	 */
	public String getGoodsname() {
		return goodsname;
	}

	/**
	 * @param goodsname
	 *            the goodsname to set
	 */
	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	/**
	 * @return the price
	 */
	public double getPrice() {
		return price;
	}

	/**
	 * @param price
	 *            the price to set
	 */
	public void setPrice(double price) {
		this.price = price;
	}

	/**
	 * @return the inventory
	 */
	public int getInventory() {
		return inventory;
	}

	/**
	 * @param inventory
	 *            the inventory to set
	 */
	public void setInventory(int inventory) {
		this.inventory = inventory;
	}

	/**
	 * @return the goods_img
	 */
	public String getGoods_img() {
		return goods_img;
	}

	/**
	 * @param goods_img
	 *            the goods_img to set
	 */
	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	/**
	 * @return the goods_thumb
	 */
	public String getGoods_thumb() {
		return goods_thumb;
	}

	/**
	 * @param goods_thumb
	 *            the goods_thumb to set
	 */
	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}

	/**
	 * @return the g_catgryname
	 */
	public String getG_catgryname() {
		return g_catgryname;
	}

	/**
	 * @param g_catgryname
	 *            the g_catgryname to set
	 */
	public void setG_catgryname(String g_catgryname) {
		this.g_catgryname = g_catgryname;
	}

	/**
	 * @return the memberPrice
	 */
	public double getMemberPrice() {
		return memberPrice;
	}

	/**
	 * @param memberPrice
	 *            the memberPrice to set
	 */
	public void setMemberPrice(double memberPrice) {
		this.memberPrice = memberPrice;
	}

	/**
	 * @return the canList
	 */
	public List<BuyGoodsRecordBean> getCanList() {
		return canList;
	}

	/**
	 * @param canList
	 *            the canList to set
	 */
	public void setCanList(List<BuyGoodsRecordBean> canList) {
		this.canList = canList;
	}

	/**
	 * @return the buyList
	 */
	public List<BuyGoodsRecordBean> getBuyList() {
		return buyList;
	}

	/**
	 * @param buyList
	 *            the buyList to set
	 */
	public void setBuyList(List<BuyGoodsRecordBean> buyList) {
		this.buyList = buyList;
	}

}
