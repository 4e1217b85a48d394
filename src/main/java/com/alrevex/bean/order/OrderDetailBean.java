/*
 * Mutable record of one order's full details: ids, delivery mode, sender and receiver addresses,
 * fees, store, buyer, review flags, a goods list and a nested Address for consignee and
 * self-pickup data. Most state is private behind plain getter and setter pairs, while the address,
 * city-order and consignee fields are public and read directly. The isCity* methods turn "1"-coded
 * string flags into booleans, with null or any other value giving false. Goods reuse
 * OrdersBean.Goods, so line items share one type between this detail record and the order list.
 */
package com.alrevex.bean.order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailBean implements Serializable {
	private String orderid;//订单号
	private String shipno;//物流单号 shipName
	/*
	 *  4 物流单号查询
	 * 5 门店自提
	 * 0 自送
	 * 6 同城配送
	 * 7 预约送货
	 * */
	private String sendway;
	/**
	 * sendwayType is a String here, while OrdersBean declares a field of the same name as an int,
	 * so moving a value between the two needs a conversion.
	 */
	private String sendwayType;

	/**
	 * city_order_no is public and also has a getter and setter, so callers can reach the same
	 * value either way.
	 */
	public String city_order_no;

	private String is_city_track;

	public String getCity_order_no() {
		return city_order_no;
	}

	public void setCity_order_no(String city_order_no) {
		this.city_order_no = city_order_no;
	}

	/**
	 * Calling equals on the literal "1" means a null is_city_eval yields false instead of
	 * throwing; only the exact string "1" counts, so "01" or "true" also give false.
	 */
	public boolean isCityEval() {
		return ("1".equals(is_city_eval));
	}

	public void setIs_city_eval(String is_city_eval) {
		this.is_city_eval = is_city_eval;
	}

	public String getIs_city_eval() {
		return is_city_eval;
	}

	/**
	 * Declared after the methods that use it; in Java the position of a field does not affect
	 * access from methods.
	 */
	private String is_city_eval;

	/**
	 * Applies the same "1"-only test to is_city_track.
	 */
	public boolean isCityTrack() {
		return "1".equals(is_city_track);
	}

	public String getIs_city_track() {
		return is_city_track;
	}

	public void setIs_city_track(String is_city_track) {
		this.is_city_track = is_city_track;
	}

	/**
	 * 判断是否是同城物流
	 * @return
	 */
	public boolean isCityWdeExpress() {
		// Reads is_city_wide, which also has its own getter and setter further down; a null or "0"
		// value returns false.
		return "1".equals(is_city_wide);
	}

	/**
	 * Returns the stored list reference itself, so changes made through it show up in this bean.
	 */
	public ArrayList<String> getContact_list() {
		return contact_list;
	}

	/**
	 * Stores the caller's list without copying it, so later changes by the caller also show up
	 * here.
	 */
	public void setContact_list(ArrayList<String> contact_list) {
		this.contact_list = contact_list;
	}

	private ArrayList<String> contact_list;

	// 同城字段
	private String is_city_deliver;

	/**
	 * No boolean helper reads is_city_deliver in this class; callers test the raw string through
	 * getIs_city_deliver.
	 */
	public void setIs_city_deliver(String is_city_deliver) {
		this.is_city_deliver = is_city_deliver;
	}

	public String getIs_city_wide() {
		return is_city_wide;
	}

	public void setIs_city_wide(String is_city_wide) {
		this.is_city_wide = is_city_wide;
	}

	public String getIs_city_deliver() {
		return is_city_deliver;
	}

	// 发货方地址

	public String from_address;
	/**
	 * Sender location ids are Strings here, whereas CityOrderInfoBean stores the sender city,
	 * province and area ids as ints.
	 */
	public String from_city_id;
	public String from_province_id;
	public String from_area_id;
	public String from_pca;

	// 收货方地址

	public String to_address;
	/**
	 * Receiver ids are Strings as well; CityOrderInfoBean keeps to_city_id as a String but stores
	 * its province and area ids as ints.
	 */
	public String to_city_id;
	public String to_province_id;
	public String to_area_id;
	public String to_pca;
	/**
	 * These consignee fields have no accessors and are read and written directly.
	 */
	public String consignee_name;
	public String consignee_mobile;
	/**
	 * An int with no accessor; it stays 0 unless assigned.
	 */
	public int delivery_type;

	/**
	 *  是否是基于同城物流的订单 0 未改造之前，1 顺企改造之后
	 */
	private String is_city_wide;
	/**
	 * 运费
	 */
	private String fare;
	private String sendtime;
	/**
	 * 支付时间
	 */
	private String gettime;
	/**
	 * Money values such as order_total, fare, invoice_fare, points_fare and change_price are
	 * Strings, so any sum or comparison must parse them first.
	 */
	private String order_total;

	private int smid;

	private String logo;

	private String catchtime;//揽件时间
	private String ship_name;//服务类型
	private String phone;
	private String suserid;

	private String stelephone;// 商品零售商电话
	/**
	 * These three flags are plain ints, so callers compare them to 1 rather than read booleans;
	 * each stays 0 until set.
	 */
	private int review_btn;//0 不可以评论 ，1可以评论
	private int append_btn;//0 不可以追加评论，1可以追加评论
	private int reply_btn;// 0 无回复，1有回复

	private String invoice_fare;
	/*发票抬头*/
	private String invoice_title;

	private String storeid;//分店id
	private String storename;

	/**
	 * status (a String) and osid (an int) have separate setters, and nothing here keeps the two in
	 * step.
	 */
	private String status; // 订单状态
	private int osid ;// 订单状态
	private int after_sale_status;
	private String userid;

	private String name;
	private String photo;
	private String num_total;//商品总数量
	private String remark;//备注
	private String points_fare;//积分抵换支出

	private String change_price;//货到付款，现金支付
	/**
	 * An int flag, not a boolean; the invoice title and fee are held separately in invoice_title
	 * and invoice_fare.
	 */
	private int invoice;//是否需要发票 ,0不需要，1需要
	private int is_review;

	private String pay_endtime;

	private int is_returngoods;//内部调用
	private String get_endtime;//发货时间


	//货到付款时，显示，商品，运费的信息

	private List<OrdersBean.Goods> goods;

	/**
	 * Set through setAddress; getAddress returns null until then.
	 */
	private Address address;

	/**
	 * Plain int markers with getters and setters; both stay 0 unless set.
	 */
	private int store_del;
	private int user_del;

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getOrderid() {
		return orderid;
	}
	public String getSendwayType() {
		return sendwayType;
	}

	public void setSendwayType(String sendwayType) {
		this.sendwayType = sendwayType;
	}

	public void setShipno(String shipno) {
		this.shipno = shipno;
	}

	public String getShipno() {
		return shipno;
	}

	public void setSendway(String sendway) {
		this.sendway = sendway;
	}

	public String getSendway() {
		return sendway;
	}

	public int getSmid() {
		return smid;
	}

	public void setSmid(int smid) {
		this.smid = smid;
	}

	public String getShip_name() {
		return ship_name;
	}

	public void setShip_name(String ship_name) {
		this.ship_name = ship_name;
	}

	public void setOrder_total(String order_total) {
		this.order_total = order_total;
	}

	public String getOrder_total() {
		return order_total;
	}

	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	public String getStoreid() {
		return storeid;
	}

	public void setCatchtime(String catchtime) {
		this.catchtime = catchtime;
	}

	public String getCatchtime() {
		return catchtime;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public String getStorename() {
		return storename;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getLogo() {
		return logo;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public int getOsid() {
		return osid;
	}

	public void setOsid(int osid) {
		this.osid = osid;
	}

	public int getAfter_sale_status() {
		return after_sale_status;
	}

	public void setAfter_sale_status(int after_sale_status) {
		this.after_sale_status = after_sale_status;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserid() {
		return userid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPhoto() {
		return photo;
	}

	public void setNum_total(String num_total) {
		this.num_total = num_total;
	}

	public String getNum_total() {
		return num_total;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}

	public void setFare(String fare) {
		this.fare = fare;
	}

	public String getFare() {
		return fare;
	}

	public void setInvoice_fare(String invoice_fare) {
		this.invoice_fare = invoice_fare;
	}

	public String getInvoice_fare() {
		return invoice_fare;
	}

	public String getInvoice_title() {
		return invoice_title;
	}

	public void setInvoice_title(String invoice_title) {
		this.invoice_title = invoice_title;
	}

	public String getPoints_fare() {
		return points_fare;
	}

	public void setPoints_fare(String points_fare) {
		this.points_fare = points_fare;
	}

	public String getChange_price() {
		return change_price;
	}

	public void setChange_price(String change_price) {
		this.change_price = change_price;
	}

	public int getInvoice() {
		return invoice;
	}

	public void setInvoice(int invoice) {
		this.invoice = invoice;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setGettime(String gettime) {
		this.gettime = gettime;
	}

	public String getGettime() {
		return gettime;
	}

	public int getIs_review() {
		return is_review;
	}

	public void setIs_review(int is_review) {
		this.is_review = is_review;
	}

	public void setPay_endtime(String pay_endtime) {
		this.pay_endtime = pay_endtime;
	}

	public String getPay_endtime() {
		return pay_endtime;
	}

	public String getGet_endtime() {
		return get_endtime;
	}

	public void setGet_endtime(String get_endtime) {
		this.get_endtime = get_endtime;
	}

	public String getSuserid() {
		return suserid;
	}

	public void setSuserid(String suserid) {
		this.suserid = suserid;
	}

	public String getStelephone() {
		return stelephone;
	}

	public void setStelephone(String stelephone) {
		this.stelephone = stelephone;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getIs_returngoods() {
		return is_returngoods;
	}

	public void setIs_returngoods(int is_returngoods) {
		this.is_returngoods = is_returngoods;
	}

	public int getReview_btn() {
		return review_btn;
	}

	public void setReview_btn(int review_btn) {
		this.review_btn = review_btn;
	}

	public int getAppend_btn() {
		return append_btn;
	}

	public void setAppend_btn(int append_btn) {
		this.append_btn = append_btn;
	}

	public int getReply_btn() {
		return reply_btn;
	}

	public void setReply_btn(int reply_btn) {
		this.reply_btn = reply_btn;
	}

	public void setGoods(List<OrdersBean.Goods> goods) {
		this.goods = goods;
	}

	/**
	 * Returns the same list object that was passed to setGoods, or null if none was set.
	 */
	public List<OrdersBean.Goods> getGoods() {
		return goods;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public Address getAddress() {
		return address;
	}

	public int getStore_del() {
		return store_del;
	}

	public void setStore_del(int store_del) {
		this.store_del = store_del;
	}

	public int getUser_del() {
		return user_del;
	}

	public void setUser_del(int user_del) {
		this.user_del = user_del;
	}

	/**
	 * As a non-static inner class, each Address holds a hidden reference to its enclosing
	 * OrderDetailBean, so code that creates one directly needs an outer instance (outer.new
	 * Address()).
	 */
	public class Address implements Serializable {

		/**
		 * consignee, tel and addr are private with accessors, while the self-pickup fields below
		 * are public and used directly.
		 */
		private String consignee;
		private String tel;
		private String addr;
		/**
		 * 自提点地址
		 */
		public String since_address;
		/**
		 * 提货码
		 */
		public String since_code;
		/**
		 * 提货提示语
		 */
		public String since_payback;
		/**
		 * 自提点电话
		 */
		public String since_phone;
		/**
		 * 可用提货,5:提货中,6:取消提货
		 */
		public int since_status;
		/**
		 * 提货过期时间
		 */
		public String since_expire_date;

		/**
		 * This remark belongs to the address and is separate from the order-level remark in the
		 * enclosing bean.
		 */
		public String remark;

		public void setConsignee(String consignee) {
			this.consignee = consignee;
		}

		public String getConsignee() {
			return consignee;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public String getTel() {
			return tel;
		}

		public void setAddr(String addr) {
			this.addr = addr;
		}

		public String getAddr() {
			return addr;
		}
	}
}
