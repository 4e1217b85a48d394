/*
 * Holds the data for an order-confirmation screen: one delivery address plus a list of per-store
 * blocks. Each store block carries its goods, default shipping, invoice settings, buyer note and
 * totals. Storeinfo, DefaultShipping, Goods, Speci_list and Goods_shipping are all non-static
 * inner classes, so each instance keeps a reference to its enclosing object and must be created
 * through one, for example order.new Storeinfo() and then store.new Goods(). Because of that
 * chain, serializing a Goods_shipping also writes the Goods, Storeinfo and ConfirmOrderBean it
 * belongs to. The classes only store values; no method here computes or checks any total.
 */
package com.normelin.royal.bean;

import com.alrevex.bean.areas.AddressBean;
import com.alrevex.bean.goods.WoLianCustomBean;

import java.io.Serializable;
import java.util.List;

/**
 * 确认订单
 * 
 * 
 */
public class ConfirmOrderBean implements Serializable {

	/**
	 * One delivery address shared by every store block; stays null until setAddress is called.
	 */
	private AddressBean address;
	/**
	 * One entry per store in the order; null until set, and the setter keeps the list it is given
	 * without checking it.
	 */
	private List<Storeinfo> storeinfo;

	public void setAddress(AddressBean address) {
		this.address = address;
	}

	public AddressBean getAddress() {
		return this.address;
	}

	public void setStoreinfo(List<Storeinfo> storeinfo) {
		this.storeinfo = storeinfo;
	}

	public List<Storeinfo> getStoreinfo() {
		return this.storeinfo;
	}

	/**
	 * 店铺
	 */
	public class Storeinfo implements Serializable {
		/**
		 * Store identity and display fields arrive as strings; discount is also kept as text, not
		 * as a number, so callers must parse it before any arithmetic.
		 */
		private String storeid;
		private String storename;
		private String shortname;
		private String logo;
		private String discount;
		/**
		 * Invoice rate for this store, stored as given; nothing in this class multiplies it into
		 * invoice_total or into any item's invoice_price.
		 */
		private double invoice_rate;
		private String telephone;
		private String s_userid;
		private List<String> contact_list;
		/**
		 * store_list holds a single WoLianCustomBean despite its name, while custom_list and
		 * customBeanList are two separate lists of the same type with independent accessors, so
		 * filling one leaves the other null.
		 */
		private WoLianCustomBean store_list;
		private List<WoLianCustomBean> custom_list;
		private List<WoLianCustomBean> customBeanList;
		/** 店铺级优惠券的金额 */
		private double shopCouponMoney;
		/** 店铺级优惠券名称 */
		private String shopCouponName;

		public double getShopCouponMoney() {
			return shopCouponMoney;
		}

		public void setShopCouponMoney(double shopCouponMoney) {
			this.shopCouponMoney = shopCouponMoney;
		}

		public String getShopCouponName() {
			return shopCouponName;
		}

		public void setShopCouponName(String shopCouponName) {
			this.shopCouponName = shopCouponName;
		}

		/**
		 * Line items for this store; because Goods is declared inside Storeinfo, each item has to
		 * be created from the Storeinfo instance it belongs to.
		 */
		private List<Goods> goods;

		/**
		 * Invoice need flag kept as an int and starting at 0; the class gives no meaning to any
		 * other value.
		 */
		private int whetherNeedInvoice = 0;
		
		/** 店铺买家留言 */
		private String remark = "";
		
		/** 是否展示发票 */
		private boolean isShowInvoice = false;
		
		/** 发票抬头 */
		private String invoices_title = "";
		
		/**
		 * Public field with no accessor that stays null unless assigned; DefaultShipping is inner
		 * to Storeinfo, so it is created with store.new DefaultShipping().
		 */
		public DefaultShipping def_shipping;
		
		/**判断是否需要去选择配送方式，默认为否*/
		private boolean isToSelectSendWay = false;
		
		/**判断是否为从选择配送方式返回界面*/
		private boolean isSelectSendWayReturn = false;
		
		/**选择配送方式返回界面展示文字*/
		private String sendWayDescribe = "";
		/**货运详细说明（谁来承担，为什么商家换货会额外产生运费等）*/
		public String shipping_amount_explain = "";
		/**运费总价*/
		private double totle_sendway_price = 0;
		/**发票费总价*/
		private double invoice_total = 0;
		/**总价*/
		private double totle_price = 0;
		/**单店组合运费计算（给后台用的）*/
		public double ship_amount;

		public void setStoreid(String storeid) {
			this.storeid = storeid;
		}

		public String getStoreid() {
			return this.storeid;
		}

		public void setStorename(String storename) {
			this.storename = storename;
		}

		public String getStorename() {
			return this.storename;
		}
		
		public void setShortname(String shortname){
			this.shortname = shortname;
		}
		
		public String getShortname(){
			return shortname;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public String getLogo() {
			return this.logo;
		}

		public void setDiscount(String discount) {
			this.discount = discount;
		}

		public String getDiscount() {
			return this.discount;
		}

		public double getInvoice_rate() {
			return invoice_rate;
		}

		public void setInvoice_rate(double invoice_rate) {
			this.invoice_rate = invoice_rate;
		}

		public void setTelephone(String telephone) {
			this.telephone = telephone;
		}

		public String getTelephone() {
			return this.telephone;
		}

		public String getS_userid() {
			return s_userid;
		}

		public void setS_userid(String s_userid) {
			this.s_userid = s_userid;
		}

		public int getWhetherNeedInvoice() {
			return whetherNeedInvoice;
		}

		public void setWhetherNeedInvoice(int whetherNeedInvoice) {
			this.whetherNeedInvoice = whetherNeedInvoice;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		/**
		 * The setter drops the "is" prefix, so the bean property is showInvoice while the field is
		 * isShowInvoice; it starts false.
		 */
		public boolean isShowInvoice() {
			return isShowInvoice;
		}

		public void setShowInvoice(boolean isShowInvoice) {
			this.isShowInvoice = isShowInvoice;
		}

		public String getInvoices_title() {
			return this.invoices_title;
		}

		public void setInvoices_title(String invoices_title) {
			this.invoices_title = invoices_title;
		}

		/**
		 * Same naming pattern for the flags that mark going to the shipping-method choice and
		 * coming back from it; both start false, and sendWayDescribe, starting empty, holds the
		 * text shown after the return.
		 */
		public boolean isToSelectSendWay() {
			return isToSelectSendWay;
		}

		public void setToSelectSendWay(boolean isToSelectSendWay) {
			this.isToSelectSendWay = isToSelectSendWay;
		}

		public boolean isSelectSendWayReturn() {
			return isSelectSendWayReturn;
		}

		public void setSelectSendWayReturn(boolean isSelectSendWayReturn) {
			this.isSelectSendWayReturn = isSelectSendWayReturn;
		}

		public String getSendWayDescribe() {
			return sendWayDescribe;
		}

		public void setSendWayDescribe(String sendWayDescribe) {
			this.sendWayDescribe = sendWayDescribe;
		}

		/**
		 * Stored totals only: no method here derives them from the goods, so callers must update
		 * them when quantities or shipping change, or they go stale.
		 */
		public double getTotle_sendway_price() {
			return totle_sendway_price;
		}

		public void setTotle_sendway_price(double totle_sendway_price) {
			this.totle_sendway_price = totle_sendway_price;
		}

		/**
		 * Exposes the field invoice_total under the property name Totle_invoice_price, so code
		 * using the accessors sees that name rather than the field's.
		 */
		public double getTotle_invoice_price() {
			return invoice_total;
		}

		public void setTotle_invoice_price(double totle_invoice_price) {
			this.invoice_total = totle_invoice_price;
		}

		public double getTotle_price() {
			return totle_price;
		}

		public void setTotle_price(double totle_price) {
			this.totle_price = totle_price;
		}

		/**
		 * Replaces the whole item list; a null list is stored as-is.
		 */
		public void setGoods(List<Goods> goods) {
			this.goods = goods;
		}

		public List<Goods> getGoods() {
			return this.goods;
		}

		public List<String> getContact_list() {
			return contact_list;
		}

		public void setContact_list(List<String> contact_list) {
			this.contact_list = contact_list;
		}

		public WoLianCustomBean getStore_list() {
			return store_list;
		}

		public void setStore_list(WoLianCustomBean store_list) {
			this.store_list = store_list;
		}

		public List<WoLianCustomBean> getCustom_list() {
			return custom_list;
		}

		public void setCustom_list(List<WoLianCustomBean> custom_list) {
			this.custom_list = custom_list;
		}

		/**
		 * Separate from custom_list even though it has the same element type.
		 */
		public List<WoLianCustomBean> getCustomBeanList() {
			return customBeanList;
		}

		public void setCustomBeanList(List<WoLianCustomBean> customBeanList) {
			this.customBeanList = customBeanList;
		}

		/**
		 * 默认选择的物流
		 */
		public class DefaultShipping implements Serializable {
			/**运费*/
			public double fare;
			/**物流类型*/
			public String shipping;
			/**物流方式*/
			public String smid;
			/**是否可以配送 1：可以 0：不可以*/
			public int is_shipping;
		}
		/**
		 * 商品
		 */
		public class Goods implements Serializable {
			/**
			 * 购物车id
			 */
			private String carid;
			/**
			 * 商品id
			 */
			private String gid;
			/**
			 * 商品名称
			 */
			private String goodsname;
			/**
			 * 商品的规格id
			 */
			private String com_specivalue_id;
			/**
			 * 商品库存
			 */
			private String inventory;
			/**
			 * 是否需要预定 1:是,0:否
			 */
			private String is_book;
			/**
			 * 退货模式
			 */
			private String return_promise;
			/**
			 * 能否开发票（1:可以，0:不能）
			 */
			private String is_invoice;
			/**
			 * 价格
			 */
			private double unit_price = 0;
			/**
			 * 数量
			 */
			private int number;
			/**
			 * 商品缩略图
			 */
			private String goods_thumb;
			/**
			 * 开具该商品发票的费用
			 */
			private double invoice_price = 0;
			/**
			 * 商品的总价格
			 */
			private double total_price = 0;
			/**该商品（组合或者单个）的可用物流*/
			private List<Goods_shipping> goods_shipping;
			/**规格列表*/
			private List<Speci_list> speci_list;
			
			/**
			 * Most Goods fields arrive as strings, including inventory and the 0/1 flags is_book
			 * and is_invoice, so callers compare text such as "1" rather than numbers.
			 */
			public String getCarid() {
				return carid;
			}

			public void setCarid(String carid) {
				this.carid = carid;
			}

			public String getGid() {
				return gid;
			}

			public void setGid(String gid) {
				this.gid = gid;
			}

			public String getGoodsname() {
				return goodsname;
			}

			public void setGoodsname(String goodsname) {
				this.goodsname = goodsname;
			}

			public String getIs_book() {
				return this.is_book;
			}

			public void setIs_book(String is_book) {
				this.is_book = is_book;
			}

			/**
			 * Stock count kept as text; it must be parsed before comparing it with number.
			 */
			public String getInventory() {
				return inventory;
			}

			public void setInventory(String inventory) {
				this.inventory = inventory;
			}

			public String getReturn_promise() {
				return return_promise;
			}

			public void setReturn_promise(String return_promise) {
				this.return_promise = return_promise;
			}

			public String getIs_invoice() {
				return this.is_invoice;
			}

			public void setIs_invoice(String is_invoice) {
				this.is_invoice = is_invoice;
			}

			public String getGoods_thumb() {
				return goods_thumb;
			}

			public void setGoods_thumb(String goods_thumb) {
				this.goods_thumb = goods_thumb;
			}

			public int getNumber() {
				return number;
			}

			public void setNumber(int number) {
				this.number = number;
			}

			public double getUnit_price() {
				return unit_price;
			}

			public void setUnit_price(double unit_price) {
				this.unit_price = unit_price;
			}

			/**
			 * total_price is stored separately and is not recomputed from unit_price and number;
			 * for 3 items at 12.5 a caller has to set 37.5 itself.
			 */
			public double getTotal_price() {
				return total_price;
			}

			public void setTotal_price(double total_price) {
				this.total_price = total_price;
			}

			public double getInvoice_price() {
				return invoice_price;
			}

			public void setInvoice_price(double invoice_price) {
				this.invoice_price = invoice_price;
			}

			public String getCom_specivalue_id() {
				return com_specivalue_id;
			}

			public void setCom_specivalue_id(String com_specivalue_id) {
				this.com_specivalue_id = com_specivalue_id;
			}

			/**该商品（组合或者单个）的可用物流*/
			public List<Goods_shipping> getGoods_shipping() {
				return goods_shipping;
			}

			/**
			 * Replaces the list of shipping options; each entry is a Goods_shipping inner object
			 * tied to this Goods.
			 */
			public void setGoods_shipping(List<Goods_shipping> goods_shipping) {
				this.goods_shipping = goods_shipping;
			}

			public List<Speci_list> getSpeci_list() {
				return speci_list;
			}

			public void setSpeci_list(List<Speci_list> speci_list) {
				this.speci_list = speci_list;
			}

			/**是否选中*/
			public boolean weatherSelect = false;

			/***
			 * 规格列表
			 * 
			 */
			public class Speci_list implements Serializable {
				/**
				*规格名称
				*/
				private String speci_name;
				/**
				*规格值名称
				*/
				private String speci_value_name;

				/**
				 * A plain pair of spec name and chosen value; both stay null until set.
				 */
				public void setSpeci_name(String speci_name){
					this.speci_name=speci_name;
				}

				public String getSpeci_name(){
					return this.speci_name;
				}

				public void setSpeci_value_name(String speci_value_name){
					this.speci_value_name=speci_value_name;
				}

				public String getSpeci_value_name(){
					return this.speci_value_name;
				}

			}
			/**
			 * 商品的可用物流
			 * 
			 */
			public class Goods_shipping implements Serializable {
				/**
				 * 物流方式
				 */
				private String smid;
				/**
				 * 物流类型
				 */
				private String shipping;
				/**
				 * 运费
				 */
				private double fare = 0;
				/**映射规则id, 用于传递给服务器*/
				public String sp_id;
				/**
				 * 1:可以配送 0:不能配送
				 */
				private int is_shipping = 0;
				/**
				 * 是否已选择（0：否，1：是）
				 */
				private int weatherSelect = 0;
				/**
				 * 是否配送不能配送
				 */
				public int is_selected;

				/**
				 * smid and shipping mirror DefaultShipping's fields of the same names; here they
				 * are private with accessors, while sp_id and is_selected are public fields
				 * without accessors.
				 */
				public void setSmid(String smid) {
					this.smid = smid;
				}

				public String getSmid() {
					return this.smid;
				}

				public void setShipping(String shipping) {
					this.shipping = shipping;
				}

				public String getShipping() {
					return this.shipping;
				}

				public double getFare() {
					return fare;
				}

				public void setFare(double fare) {
					this.fare = fare;
				}

				/**
				 * is_shipping starts at 0, the cannot-deliver value, until it is set.
				 */
				public int getIs_shipping() {
					return is_shipping;
				}

				public void setIs_shipping(int is_shipping) {
					this.is_shipping = is_shipping;
				}

				/**
				 * Selection here is an int (0 or 1), unlike Goods.weatherSelect, which is a
				 * boolean; both start unselected.
				 */
				public int getWeatherSelect() {
					return weatherSelect;
				}

				public void setWeatherSelect(int weatherSelect) {
					this.weatherSelect = weatherSelect;
				}
			}
		}
	}
}
