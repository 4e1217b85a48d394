package com.alrevex.bean.factories;

/**
 * 工厂商品
 *
 */
public class FactoryGood {

	//商品ID 编号
	public String gid;
	//商品对应的ErpID
	public String erp_goods_id;
	//商品名称
	public String goodsname;
	// 商品主图
	public String main_pic;
	// 分销商ID
	public String distributor_userid;
	// 分销商URLID
	public String s_goods_id;
	//商品折扣价
	public String gdiscount;
}
