package com.alrevex.bean.factories;

public class FactoryErpGoodsImage {
	public String img_id;//图片id
	public String goods_img;//图片
	public String goods_thumb;//图片缩略图
	/**
	 * Each image comes in several sizes. Pick the field that matches the display size.
	 */
	public String goods_thumb_450;//450尺寸缩略图
	public String goods_thumb_800;//800尺寸缩略图
}
