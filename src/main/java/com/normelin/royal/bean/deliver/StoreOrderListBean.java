/*
 * Response model for a store's order list: a Meta plus a Body that holds Orders. Each Order
 * carries an order number, catchtime, status name and a list of Goods_list items, and each item
 * gives a goods name, spec value name and image. Order and Goods_list are declared directly in
 * this class rather than inside Body, so other code refers to them as StoreOrderListBean.Order and
 * StoreOrderListBean.Goods_list.
 */
package com.normelin.royal.bean.deliver;

import com.alrevex.bean.Meta;

import java.util.List;

public class StoreOrderListBean {
	private Meta meta;
	public void setMeta(Meta meta){
		this.meta = meta;
	}
	public Meta getMeta(){
		return this.meta;
	}
	private  Body body;
	public void setBody(Body body){
		this.body = body;
	}
	public Body getBody(){
		return this.body;
	}
	public static class Body {
		/**
		 * No default is assigned, so the list is null until setList runs.
		 */
		private List<Order> list;
		public void setList(List<Order> list){
			this.list = list;
		}
		public List<Order> getList(){
			return this.list;
		}
	}
	public static class Order {
		private String order_no;
		public void setOrder_no(String order_no){
			this.order_no = order_no;
		}
		public String getOrder_no(){
			return this.order_no;
		}
		private String catchtime;
		public void setCatchtime(String catchtime){
			this.catchtime = catchtime;
		}
		public String getCatchtime(){
			return this.catchtime;
		}
		private String status_name;
		public void setStatus_name(String status_name){
			this.status_name = status_name;
		}
		public String getStatus_name(){
			return this.status_name;
		}
		private List<Goods_list> goods_list;
		public void setGoods_list(List<Goods_list> goods_list){
			this.goods_list = goods_list;
		}
		public List<Goods_list> getGoods_list(){
			return this.goods_list;
		}
	}
	public static class Goods_list {
		private String gname;
		public void setGname(String gname){
			this.gname = gname;
		}
		public String getGname(){
			return this.gname;
		}
		private String com_specivalue_name;
		public void setCom_specivalue_name(String com_specivalue_name){
			this.com_specivalue_name = com_specivalue_name;
		}
		public String getCom_specivalue_name(){
			return this.com_specivalue_name;
		}
		private String goods_img;
		public void setGoods_img(String goods_img){
			this.goods_img = goods_img;
		}
		public String getGoods_img(){
			return this.goods_img;
		}
	}
}
