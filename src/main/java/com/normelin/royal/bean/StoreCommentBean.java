/*
 * Holds a store's logo, star rating and a list of review entries for its goods, filled only
 * through setters. Goodslist is a non-static inner class, so every entry is tied to an enclosing
 * StoreCommentBean and must be created from one, as outer.new Goodslist(). Neither class declares
 * a serialVersionUID, so Java computes one from the class shape, and serializing a Goodslist also
 * writes its enclosing StoreCommentBean.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import java.util.List;

public class StoreCommentBean implements Serializable{
	private String logo;
	/**
	 * Primitive double, so it reads 0.0 until setStarlevel is called.
	 */
	private double starlevel;
	/**
	 * Null until setGoodslist is called; getGoodslist returns it unchanged.
	 */
	private List<Goodslist> goodslist;
	public void setLogo(String logo){
		this.logo=logo;
	}
	public String getLogo(){
		return this.logo;
	}
	public void setStarlevel(double starlevel){
		this.starlevel=starlevel;
	}
	public double getStarlevel(){
		return this.starlevel;
	}
	
	public void setGoodslist(List<Goodslist> goodslist){
		this.goodslist=goodslist;
	}
	/**
	 * Returns the stored list reference, which may be null.
	 */
	public List<Goodslist> getGoodslist(){
		return this.goodslist;
	}
	
	/**
	 * Each instance keeps a hidden reference to the StoreCommentBean that created it; constructing
	 * one needs an existing outer instance.
	 */
	public class Goodslist implements Serializable {
		private String goodsid;
		private String goods_img;
		private String userid;
		private String orderid;
		private String guige;
		private String name;
		private String answercontent;
		private String goodsname;
		private String com_specivalue_name;
		private String answer_time;
		private String good_review_id;
		private String good_content;
		private String create_time;
		private String zcontent;
		private String zui_time;
		
		/**
		 * Primitive int, so an unset review_type reads 0, while every String field here reads null
		 * when unset, unlike the "" defaults in ShopDynatailCommentBean.
		 */
		private int review_type;

		public void setGood_review_id(String good_review_id){
			this.good_review_id=good_review_id;
		}
		public String getGood_review_id(){
			return this.good_review_id;
		}
		public void setCreate_time(String create_time){
			this.create_time=create_time;
		}
		public String getCreate_time(){
			return this.create_time;
		}
		public void setGood_content(String good_content){
			this.good_content=good_content;
		}
		public String getGood_content(){
			return this.good_content;
		}
		public void setCom_specivalue_name(String com_specivalue_name){
			this.com_specivalue_name=com_specivalue_name;
		}
		public String getCom_specivalue_name(){
			return this.com_specivalue_name;
		}

		public int getReview_type() {
			return review_type;
		}

		public void setReview_type(int review_type) {
			this.review_type = review_type;
		}
		
		public String getOrderid() {
			return orderid;
		}
		public void setOrderid(String orderid) {
			this.orderid = orderid;
		}
		public void setGoodsid(String goodsid){
			this.goodsid=goodsid;
		}
		public String getGoodsid(){
			return this.goodsid;
		}
		public void setUserid(String userid){
			this.userid=userid;
		}
		public String getUserid(){
			return this.userid;
		}
		public void setName(String name){
			this.name=name;
		}
		public String getName(){
			return this.name;
		}
		public void setGoodsname(String goodsname){
			this.goodsname=goodsname;
		}
		public String getGoodsname(){
			return this.goodsname;
		}
		public void setAnswercontent(String answercontent){
			this.answercontent=answercontent;
		}
		public String getAnswercontent(){
			return this.answercontent;
		}
		public void setAnswer_time(String answer_time){
			this.answer_time=answer_time;
		}
		public String getAnswer_time(){
			return this.answer_time;
		}
		//商品图片
		public void setGoods_img(String goods_img){
			this.goods_img=goods_img;
		}
		public String getGoods_img(){
			return this.goods_img;
		}

		public String getGuige() {
			return guige;
		}

		public void setGuige(String guige) {
			this.guige = guige;
		}
		public void setZcontent(String zcontent){
			this.zcontent=zcontent;
		}
		public String getZcontent(){
			return this.zcontent;
		}
		
		public void setZui_time(String zui_time){
			this.zui_time=zui_time;
		}
		public String getZui_time(){
			return this.zui_time;
		}
	}
}
