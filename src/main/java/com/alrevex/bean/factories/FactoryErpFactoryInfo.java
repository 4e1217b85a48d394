package com.alrevex.bean.factories;

/**
 * All fields are public strings and none are checked or converted here.
 */
public class FactoryErpFactoryInfo {
	public String factory_id;//id
	public String logo;//"logo": "12341234", logo
	public String hprate;//"hprate": "4",榴莲指数
	public String contact_phone;//"contact_phone": "0000-90", 商家电话
	public String factory_name;//工厂名称
}
