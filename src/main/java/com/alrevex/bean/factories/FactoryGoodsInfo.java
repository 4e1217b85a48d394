/*
 * Holds one goods item's fields and the factory that sells it, with a getter and setter per field
 * and no logic. Most values are strings; clicks is an int, so it reads 0 when never set, while
 * every string and the factory reference stay null until set.
 */
package com.alrevex.bean.factories;

public class FactoryGoodsInfo{

	private String category_name ;// 分类名称
	/**
	 * As an int it cannot be null, so an absent value and a real zero both read as 0.
	 */
	private int clicks ;// 点击量
	private String factoryid ;
	/**
	 * Held as text; any arithmetic needs parsing first, and this class does none.
	 */
	private String gdiscount ;	// 商品折扣价:就说在详情页显示已经换算后的价格
	private String gid ;// 商品id：
	private String goods_desc ;// 商品描述
	private String goodsname ;// 商品名称
	/**
	 * These flags are strings, so compare them as text with equals rather than as booleans.
	 */
	private String is_delete ;// 是否删除
	private String is_show ;// 是否是上架状态
	private String last_time ;// 最后上架时间
	private String main_pic ;// 主图封面--- 这个是老版本才有用的，新版本需要在商品详情获取轮播图片
	private String new_cate_fatherid ;// 分类父ID
	private String new_cate_id ;// 三级分类ID
	private String operatime ;// 商品最后更新时间 
	/**
	 * Stored as text, so sorting or summing needs parsing by the caller.
	 */
	private String sales ;// 带售数量---应该是销量 
	private String storeid ;// 分销商店id
	private String unit ;// 商品单位 

	/**
	 * Reuses the full factory profile type, so goods data carries the same fields as
	 * FactoryDetailInfoBean; the setter stores the reference it is given without copying.
	 */
	private FactoryDetailInfoBean factory;// 工厂信息
	/**
	 * Separate from goods_desc; the class never fills one from the other.
	 */
	private String goods_desc_url;// 商品描述的富文本链接
 
	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}
	public void setClicks(int clicks) {
		this.clicks = clicks;
	}
	public void setFactoryid(String factoryid) {
		this.factoryid = factoryid;
	}
	public void setGdiscount(String gdiscount) {
		this.gdiscount = gdiscount;
	}
	public void setGid(String gid) {
		this.gid = gid;
	}
	public void setGoods_desc(String goods_desc) {
		this.goods_desc = goods_desc;
	}
	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}
	public void setIs_delete(String is_delete) {
		this.is_delete = is_delete;
	}
	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}
	public void setLast_time(String last_time) {
		this.last_time = last_time;
	}
	public void setMain_pic(String main_pic) {
		this.main_pic = main_pic;
	}
	public void setNew_cate_fatherid(String new_cate_fatherid) {
		this.new_cate_fatherid = new_cate_fatherid;
	}
	public void setNew_cate_id(String new_cate_id) {
		this.new_cate_id = new_cate_id;
	}
	public void setOperatime(String operatime) {
		this.operatime = operatime;
	}
	public void setSales(String sales) {
		this.sales = sales;
	}
	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getCategory_name() {
		return category_name;
	}
	public int getClicks() {
		return clicks;
	}
	public String getFactoryid() {
		return factoryid;
	}
	public String getGdiscount() {
		return gdiscount;
	}
	public String getGid() {
		return gid;
	}
	public String getGoods_desc() {
		return goods_desc;
	}
	public String getGoodsname() {
		return goodsname;
	}
	public String getIs_delete() {
		return is_delete;
	}
	public String getIs_show() {
		return is_show;
	}
	public String getLast_time() {
		return last_time;
	}
	public String getMain_pic() {
		return main_pic;
	}
	public String getNew_cate_fatherid() {
		return new_cate_fatherid;
	}
	public String getNew_cate_id() {
		return new_cate_id;
	}
	public String getOperatime() {
		return operatime;
	}
	public String getSales() {
		return sales;
	}
	public String getStoreid() {
		return storeid;
	}
	public String getUnit() {
		return unit;
	}
	public FactoryDetailInfoBean getFactory() {
		return factory;
	}
	public void setFactory(FactoryDetailInfoBean factory) {
		this.factory = factory;
	}
	public String getGoods_desc_url() {
		return goods_desc_url;
	}
	public void setGoods_desc_url(String goods_desc_url) {
		this.goods_desc_url = goods_desc_url;
	}
}
