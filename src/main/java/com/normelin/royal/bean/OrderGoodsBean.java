/*
 * Turns one order line item from JSON into a serializable record. Text keys are copied as given.
 * Most numeric keys are read as text and parsed, with 0 stored on any failure. pltype and is_book
 * are parsed without that guard, so a bad value makes the constructor throw. Four fields are never
 * read from JSON: selectBiaoShi, goodsCommentText, spec and commentType when pltype is absent.
 * They keep their initial values until a setter changes them.
 */
package com.normelin.royal.bean;

import com.alrevex.bean.shopcart.Spec;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderGoodsBean implements Serializable {
	
	/**
	 * Fixed serial version: changing it makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 3512318894628100618L;
	private String goodsId;
	private String goodsName;
	private String goodsName2;
	private String goods_attr;

	private double price;
	private double money;
	/**
	 * Starts at 1, so a missing "nums" key keeps quantity 1. A present but unparsable one, such as
	 * "2.5", sets it to 0.
	 */
	private int number = 1;
	private double discount;
	private String goods_thumb;
	private double pifaPrice;
	private int inventory;
	private double vip_price;
	private double vip_pifaPrice;

	private double member_price; //会员价
	private double original_price; //原价
	/**
	 * Not read from JSON; it is 0 until setSelectBiaoShi changes it.
	 */
	private int selectBiaoShi = 0;
	private String commentId;
	/**
	 * Kept at 3 unless the JSON carries "pltype".
	 */
	private int commentType=3;  //评价内容默认 好评
	/**
	 * Never read from JSON; this initial text stays until setGoodsCommentText replaces it.
	 */
	private String goodsCommentText ="好**";
	private int is_book;
	/**
	 * Never filled by the JSON constructor; it stays null until setSpec is called.
	 */
	private List<Spec> spec;

	

	public OrderGoodsBean() {

	}

	public OrderGoodsBean(JSONObject obj) throws JSONException {
		if (!obj.isNull("gname")) {
			// The keys "gname" and "goodsname" fill two separate fields. Neither falls back to the
			// other, so either can be null while the other is set.
			this.goodsName = obj.getString("gname");
		}

		if (!obj.isNull("goodsname")) {
			this.goodsName2 = obj.getString("goodsname");
		}

		if (!obj.isNull("price")) {
			try {
				this.price = Double.parseDouble(obj.getString("price"));
			} catch (Exception e) {
				this.price = 0;
			}
		}

		if (!obj.isNull("gdiscount")) {
			try {
				this.discount = Double.parseDouble(obj.getString("gdiscount"));
			} catch (Exception e) {
				this.discount = 0;
			}

		}

		if (!obj.isNull("total")) {
			try {
				// The JSON key "total" fills money, with 0 stored on a bad value.
				this.money = Double.parseDouble(obj.getString("total"));
			} catch (Exception e) {
				this.money = 0;
			}

		}

		if (!obj.isNull("nums")) {
			try {
				// An unparsable quantity becomes 0, not the default 1.
				this.number = Integer.parseInt(obj.getString("nums"));
			} catch (Exception e) {
				this.number = 0;
			}
		}
		if (!obj.isNull("goods_thumb")) {
			this.goods_thumb = obj.getString("goods_thumb");
		}
		if (!obj.isNull("gid")) {
			this.goodsId = obj.getString("gid");
		}
		if (!obj.isNull("goods_attr")) {
			this.goods_attr = obj.getString("goods_attr");
		}
		if (!obj.isNull("pfprice")) {
			// The key "pfprice" fills pifaPrice.
			try {
				this.pifaPrice = Double.parseDouble(obj.getString("pfprice"));
			} catch (Exception e) {
				this.pifaPrice = 0;
			}
		}
		if (!obj.isNull("inventory")) {
			try {
				// Parsed with Integer.parseInt, so "3.0" fails and inventory becomes 0.
				this.inventory = Integer.parseInt(obj.getString("inventory"));
			} catch (Exception e) {
				this.inventory = 0;
			}
		}
		if (!obj.isNull("vip_price")) {
			try {
				this.vip_price = Double.parseDouble(obj.getString("vip_price"));
			} catch (Exception e) {
				this.vip_price = 0;
			}
		}
		if (!obj.isNull("vip_pfprice")) {
			try {
				this.vip_pifaPrice = Double.parseDouble(obj
						.getString("vip_pfprice"));
			} catch (Exception e) {
				this.vip_pifaPrice = 0;
			}
		}
		if (!obj.isNull("member_price")) {
			try {
				this.member_price = Double.parseDouble(obj
						.getString("member_price"));
			} catch (Exception e) {
				this.member_price = 0;
			}
		}
		if (!obj.isNull("original_price")) {
			try {
				this.original_price = Double.parseDouble(obj
						.getString("original_price"));
			} catch (Exception e) {
				this.original_price = 0;
			}
		}
		if(!obj.isNull("grid")){
			// The key "grid" fills commentId.
			this.commentId =obj.getString("grid");
		}
		if(!obj.isNull("pltype")){
			// There is no try/catch here, unlike the numeric fields above. A value such as "abc"
			// throws NumberFormatException out of the constructor, and no object is built.
			this.commentType =Integer.parseInt(obj.getString("pltype"));
		}
		if(!obj.isNull("is_book")){
            // Same unguarded parse as pltype: a non-integer "is_book" aborts the whole
            // constructor.
            this.is_book=Integer.parseInt(obj.getString("is_book"));
		}
	}


	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoods_thumb() {
		return goods_thumb;
	}

	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}

	public String getGoods_attr() {
		return goods_attr;
	}

	public void setGoods_attr(String goods_attr) {
		this.goods_attr = goods_attr;
	}

	public double getPifaPrice() {
		return pifaPrice;
	}

	public void setPifaPrice(double pifaPrice) {
		this.pifaPrice = pifaPrice;
	}

	public int getInventory() {
		return inventory;
	}

	public void setInventory(int inventory) {
		this.inventory = inventory;
	}

	public double getVip_price() {
		return vip_price;
	}

	public void setVip_price(double vip_price) {
		this.vip_price = vip_price;
	}

	public double getVip_pifaPrice() {
		return vip_pifaPrice;
	}

	public void setVip_pifaPrice(double vip_pifaPrice) {
		this.vip_pifaPrice = vip_pifaPrice;
	}



	public int getSelectBiaoShi() {
		return selectBiaoShi;
	}

	public void setSelectBiaoShi(int selectBiaoShi) {
		this.selectBiaoShi = selectBiaoShi;
	}

	public String getGoodsName2() {
		return goodsName2;
	}

	public void setGoodsName2(String goodsName2) {
		this.goodsName2 = goodsName2;
	}

	public double getMember_price() {
		return member_price;
	}

	public void setMember_price(double member_price) {
		this.member_price = member_price;
	}

	public double getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(double original_price) {
		this.original_price = original_price;
	}


	public int getCommentType() {
		return commentType;
	}


	public void setCommentType(int commentType) {
		this.commentType = commentType;
	}


	public String getGoodsCommentText() {
		return goodsCommentText;
	}


	public void setGoodsCommentText(String goodsCommentText) {
		this.goodsCommentText = goodsCommentText;
	}


	public String getCommentId() {
		return commentId;
	}


	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public int getIs_book() {
		return is_book;
	}

	public void setIs_book(int is_book) {
		this.is_book = is_book;
	}

	public List<Spec> getSpec() {
		return spec;
	}

	public void setSpec(List<Spec> spec) {
		this.spec = spec;
	}
}
