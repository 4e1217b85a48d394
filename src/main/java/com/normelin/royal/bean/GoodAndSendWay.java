/*
 * Serializable link between a good and one delivery option: public shipping, sp_id, selection and
 * vehicle-type fields sit alongside a private goods id, smid, freight fare and description that
 * have accessors.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

/**
 * 送货方式与商品的关系，实体类
 */
public class GoodAndSendWay implements Serializable{
	public String shipping;
	public String sp_id;
	public int is_selected;//该送货方式是否被选择
	public String carid;//车型id
	private String goods_id;
	private String smid;
	/**
	 * Stays 0.0 until setFare is called.
	 */
	private double fare;//运费
	private String describe;//车型描述
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getSmid() {
		return smid;
	}
	public void setSmid(String smid) {
		this.smid = smid;
	}
	public double getFare() {
		return fare;
	}
	public void setFare(double fare) {
		this.fare = fare;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}

	
}
