/*
 * Holds one goods image record with full-size and thumbnail addresses, an id and an oss_img value,
 * each a string with a plain getter and setter.
 */
package com.alrevex.bean.factories;

public class FactoryGoodsInfoPicture{
	private String goods_img;
	private String goods_thumb;
	private String goods_thumb_450;
	private String img_id; // 图片的ID
	/**
	 * Read and written through getOss_img and setOss_img, independently of the image fields.
	 */
	private String oss_img; // 视频
	
	public String getGoods_img() {
		return goods_img;
	}
	public String getGoods_thumb() {
		return goods_thumb;
	}
	public String getGoods_thumb_450(){
		return goods_thumb_450;
	}
	public String getImg_id() {
		return img_id;
	}
	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}
	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}
	public void setGoods_thumb_450(String goods_thumb_450) {
		this.goods_thumb_450 = goods_thumb_450;
	}
	public void setImg_id(String img_id) {
		this.img_id = img_id;
	}

	public String getOss_img() {
		return oss_img;
	}

	public void setOss_img(String oss_img) {
		this.oss_img = oss_img;
	}
}
