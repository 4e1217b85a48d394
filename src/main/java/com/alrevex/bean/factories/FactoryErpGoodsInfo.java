package com.alrevex.bean.factories;

public class FactoryErpGoodsInfo {
	public String goodsid;//id
	public String factoryid;//工厂id
	/**
	 * Prices are decimal strings such as "0.08". Parse them before arithmetic and handle null.
	 */
	public String price;//"price": "0.08",  零售价
	public String gdiscount;//"gdiscount": "0.08",后台折扣价
	public String min_price;//"min_price": "0.08",  最低价
	public String max_price;//"max_price": "0.08",   最高价
	public String goods_desc;//描述
	public String goodsname;//"goodsname": "馒头果",
	public String unit;//"unit": "1.4"单位
	public String share_percent;//"share_percent": "2",  优惠价格
	public String coupons;//"coupons": "2",券
	public String storeid;//商家id
	/**
	 * Sales and inventory are numeric strings such as "1504". Parse them before comparing.
	 */
	public String sales;//"sales": "1504",销量
	public String inventory;//"inventory": "15",库存
	public String category_name;//"category_name": "榴莲",分类名称
	public String g_status;//商品上下架状态，0代表下架，1代表上架
}
