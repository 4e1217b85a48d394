/*
 * Carries category ids, an array of pictures, an image count and a single FactoryGoodsInfo kept in
 * the field named list.
 */
package com.alrevex.bean.factories;

public class FactoryGoodsInfoRequestResultBody{

	private String[] cate_list; // 二级索引，最终ID 
 	private FactoryGoodsInfoPicture[] goodspic;//数据
 	/**
 	 * Stored separately and not computed from goodspic.length, so the two can differ.
 	 */
 	private int img_nums;
 	private FactoryGoodsInfo list;
 	
 	public String[] getCate_list(){
 		return cate_list;
 	}
 	public FactoryGoodsInfoPicture[] getGoodspic(){
 		return goodspic;
 	}
 	public int getImg_nums(){
 		return img_nums;
 	}
 	public FactoryGoodsInfo getList(){
 		return list;
 	}
 	public void setCate_list(String[] cate_list){
 		this.cate_list=cate_list;
 	}
 	public void setGoodspic(FactoryGoodsInfoPicture[] goodspic){
 		this.goodspic=goodspic;
 	}
 	public void setImg_nums(int img_nums){
 		this.img_nums=img_nums;
 	}
 	public void setList(FactoryGoodsInfo list){
 		this.list=list;
 	}
 	
}
