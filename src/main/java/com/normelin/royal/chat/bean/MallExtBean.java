/*
 * Groups the payload classes for mall and market events as static nested types. They cover
 * merchants asking to join a market and the replies, bill-change requests and callbacks, market
 * open and unfreeze notices, payment confirmations and bill references. Classes that extend
 * SettleComm also carry settlement type, points, day and an introduction URL. None has logic
 * beyond getters and setters, so every value is kept exactly as given.
 */
package com.normelin.royal.chat.bean;

public class MallExtBean {
	
	/**
	 * Callback payload when a merchant asks to change a statement. It adds the receiving user id,
	 * store name, update type, check type and market type to the inherited settlement fields.
	 */
	public static class RespChangeStatement extends SettleComm{//商家申请修改流水回调
		private String userid;//收款会员编号
		private  String storename;//商家名称
		private int update_type;//修改账单申请类型
		private  int checkType;
		private  int marketType;

		public int getCheckType() {
			return checkType;
		}

		public void setCheckType(int checkType) {
			this.checkType = checkType;
		}

		public int getMarketType() {
			return marketType;
		}

		public void setMarketType(int marketType) {
			this.marketType = marketType;
		}

		public String getStorename() {
			return storename;
		}

		public void setStorename(String storename) {
			this.storename = storename;
		}

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public int getUpdate_type() {
			return update_type;
		}

		public void setUpdate_type(int update_type) {
			this.update_type = update_type;
		}
	}

	/**
	 * Identifies one statement by its accounting id, market id, store id, bill type and period.
	 * Year and month are separate ints with no range check, so whether months start at 0 or 1 is
	 * set by whoever fills the bean.
	 */
	public static class  StatementAccountBean {
		private String accountingId;//账单ID
		private String smarketId ;//购物汇ID
		private String storeId;//大库ID

		private int year;
		private  int month; //(年，月)
		private int billType; //账单类型

		public String getSmarketId() {
			return smarketId;
		}

		public void setSmarketId(String smarketId) {
			this.smarketId = smarketId;
		}

		public String getStoreId() {
			return storeId;
		}

		public void setStoreId(String storeId) {
			this.storeId = storeId;
		}

		public int getYear() {
			return year;
		}

		public void setYear(int year) {
			this.year = year;
		}

		public int getMonth() {
			return month;
		}

		public void setMonth(int month) {
			this.month = month;
		}

		public int getBillType() {
			return billType;
		}

		public void setBillType(int billType) {
			this.billType = billType;
		}

		public String getAccountingId() {
			return accountingId;
		}

		public void setAccountingId(String accountingId) {
			this.accountingId = accountingId;
		}
	}



	/**
	 * Has the same two fields as UnFreezeSmarketBean. The separate type is what tells an open
	 * notice from an unfreeze notice.
	 */
	public static class OpenSmarketBean {
		private String smarketId;//购物汇ID
		private String smarketName;

		public String getSmarketName() {
			return smarketName;
		}

		public void setSmarketName(String smarketName) {
			this.smarketName = smarketName;
		}

		public String getSmarketId() {
			return smarketId;
		}

		public void setSmarketId(String smarketId) {
			this.smarketId = smarketId;
		}
	}

	/**
	 * Has the same fields as OpenSmarketBean, kept as its own type for the unfreeze event.
	 */
	public static class UnFreezeSmarketBean {
		private String smarketId;//购物汇ID
		private String smarketName;

		public String getSmarketName() {
			return smarketName;
		}

		public void setSmarketName(String smarketName) {
			this.smarketName = smarketName;
		}

		public String getSmarketId() {
			return smarketId;
		}

		public void setSmarketId(String smarketId) {
			this.smarketId = smarketId;
		}
	}

	/**
	 * Callback payload when a store asks to join a market. It adds the asking store, the other
	 * store, user id, name, area, logo, check type and target market type to the inherited
	 * settlement fields.
	 */
	public static class ClientReceiveIntoSmarket extends SettleComm{//大库回调请求商户入驻
		private String storeid;//商户id
		private String otherStoreid;
		private String userid;//其他人ID
		private String storename;
		private String areaAddr;
		private String logo;
		private int checkType;
		private int marketType;//申请入驻的购物汇

		/**
		 * Has a getter but no setter. It changes only through direct field writes, such as
		 * reflection-based JSON parsing; otherwise it stays 0.
		 */
		private int requestNum;

		/**
		 * An explicit no-argument constructor that implicitly calls SettleComm's private
		 * constructor, which is allowed because both types sit inside MallExtBean.
		 */
		public ClientReceiveIntoSmarket(){

		}

		public String getStoreid() {
			return storeid;
		}

		public void setStoreid(String storeid) {
			this.storeid = storeid;
		}

		public String getOtherStoreid() {
			return otherStoreid;
		}

		public void setOtherStoreid(String otherStoreid) {
			this.otherStoreid = otherStoreid;
		}

		public int getCheckType() {
			return checkType;
		}

		public void setCheckType(int checkType) {
			this.checkType = checkType;
		}

		public int getMarketType() {
			return marketType;
		}

		public void setMarketType(int marketType) {
			this.marketType = marketType;
		}

		public String getStorename() {
			return storename;
		}

		public void setStorename(String storename) {
			this.storename = storename;
		}

		public String getAreaAddr() {
			return areaAddr;
		}

		public void setAreaAddr(String areaAddr) {
			this.areaAddr = areaAddr;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public int getRequestNum() {
			return requestNum;
		}
	}
	
	/**
	 * Payload for the user's own request to change a bill. It holds both the user's store and the
	 * other store, plus the settle id of the bill concerned, on top of the inherited settlement
	 * fields.
	 */
	public static class ChangeStatementBean extends SettleComm{//自己申请修改账单
		private String ownStoreid;
		private String otherStoreid;
		private String userid;//其他人ID
		private  int checkType;
		private  int marketType;
		private int update_type;
		private String settleId;
		private String storename;

		public ChangeStatementBean(){

		}

		public String getOwnStoreid() {
			return ownStoreid;
		}

		public void setOwnStoreid(String ownStoreid) {
			this.ownStoreid = ownStoreid;
		}

		public String getOtherStoreid() {
			return otherStoreid;
		}

		public void setOtherStoreid(String otherStoreid) {
			this.otherStoreid = otherStoreid;
		}

		public int getCheckType() {
			return checkType;
		}

		public void setCheckType(int checkType) {
			this.checkType = checkType;
		}

		public int getMarketType() {
			return marketType;
		}

		public void setMarketType(int marketType) {
			this.marketType = marketType;
		}

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public int getUpdate_type() {
			return update_type;
		}

		public void setUpdate_type(int update_type) {
			this.update_type = update_type;
		}

		public String getSettleId() {
			return settleId;
		}

		public void setSettleId(String settleId) {
			this.settleId = settleId;
		}

		public String getStorename() {
			return storename;
		}

		public void setStorename(String storename) {
			this.storename = storename;
		}
	}

	/**
	 * Callback payload when a merchant agrees to a join request. storeid and storename belong to
	 * the agreeing store, and otherStoreid to the store that acted.
	 */
	public static class RespSmarketBean extends SettleComm{// 商家同意入驻回掉数据
		private  String storeid;//同意商家id
		private String otherStoreid;//操作商户id
		private  String storename;//同意商户名称
		private  String userid;//同意商户父级id
		private  int checkType;
		private  int marketType;

		public String getStoreid() {
			return storeid;
		}

		public void setStoreid(String storeid) {
			this.storeid = storeid;
		}

		public String getOtherStoreid() {
			return otherStoreid;
		}

		public void setOtherStoreid(String otherStoreid) {
			this.otherStoreid = otherStoreid;
		}

		public int getCheckType() {
			return checkType;
		}

		public void setCheckType(int checkType) {
			this.checkType = checkType;
		}

		public int getMarketType() {
			return marketType;
		}

		public void setMarketType(int marketType) {
			this.marketType = marketType;
		}

		public String getStorename() {
			return storename;
		}

		public void setStorename(String storename) {
			this.storename = storename;
		}

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}
	}

	/**
	 * Notice that a join request was accepted, with the market's id and name and a tips text.
	 */
	public static class StoreIntoMarketSuccess extends SettleComm{//恭喜您的入驻申请已被同意

		private String smarketId;//购物汇ID
		private String smarketName;//购物汇名字
		private String empowerTips;

		public String getSmarketId() {
			return smarketId;
		}

		public void setSmarketId(String smarketId) {
			this.smarketId = smarketId;
		}

		public String getSmarketName() {
			return smarketName;
		}

		public void setSmarketName(String smarketName) {
			this.smarketName = smarketName;
		}
		public String getEmpowerTips() {
			return empowerTips;
		}

		public void setEmpowerTips(String empowerTips) {
			this.empowerTips = empowerTips;
		}
	}

	/**
	 * Confirms that a market received payment, identified by market id and name and the trade id.
	 */
	public static class  ReceiveSmarketMoneyBean{//智慧商圈确定收款
		private String smarketId ;//购物汇ID
		private String smarketName ;//购物汇名称
		private String tradeId;//流水Id

		public String getSmarketName() {
			return smarketName;
		}

		public void setSmarketName(String smarketName) {
			this.smarketName = smarketName;
		}

		public String getSmarketId() {
			return smarketId;
		}

		public void setSmarketId(String smarketId) {
			this.smarketId = smarketId;
		}

		public String getTradeId() {
			return tradeId;
		}

		public void setTradeId(String tradeId) {
			this.tradeId = tradeId;
		}
	}

	
	/**
	 * Payment notice naming the store, the store owner's user id, the store name and the trade id.
	 */
	public static class SmarketPayMoneyBean{
		private String storeId;//大库id
		private String storeUserId;//大库拥有者ID
		private String storeName;//大库名称
		private String tradeId;//流水ID

		public String getStoreId() {
			return storeId;
		}

		public void setStoreId(String storeId) {
			this.storeId = storeId;
		}

		public String getStoreName() {
			return storeName;
		}

		public void setStoreName(String storeName) {
			this.storeName = storeName;
		}

		public String getTradeId() {
			return tradeId;
		}

		public void setTradeId(String tradeId) {
			this.tradeId = tradeId;
		}

		public String getStoreUserId() {
			return storeUserId;
		}

		public void setStoreUserId(String storeUserId) {
			this.storeUserId = storeUserId;
		}
	}
	
	/**
	 * Links an order id to a trade id; both are plain strings.
	 */
	public static class SmarketBillBean{
		private String orderId;
		private String tradeId;
		
		public String getOrderId() {
			return orderId;
		}
		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}
		public String getTradeId() {
			return tradeId;
		}
		public void setTradeId(String tradeId) {
			this.tradeId = tradeId;
		}
	}

	/**
	 * Base class for the payloads that carry settlement terms. Settle type, points and day are
	 * strings, so numeric values arrive unparsed and any parsing is left to callers.
	 */
	public static class  SettleComm{
		private String settle_type;
		private String settle_points;
		private String settle_day;
		private String introduceUrl;

		/**
		 * Private, so code outside MallExtBean can neither create a SettleComm nor declare a
		 * subclass of it. The nested subclasses can, because private access covers the whole
		 * enclosing class.
		 */
		private SettleComm(){}

		public String getSettle_type() {
			return settle_type;
		}

		public void setSettle_type(String settle_type) {
			this.settle_type = settle_type;
		}

		public String getSettle_points() {
			return settle_points;
		}

		public void setSettle_points(String settle_points) {
			this.settle_points = settle_points;
		}

		public String getSettle_day() {
			return settle_day;
		}

		public void setSettle_day(String settle_day) {
			this.settle_day = settle_day;
		}

		public String getIntroduceUrl() {
			return introduceUrl;
		}

		public void setIntroduceUrl(String introduceUrl) {
			this.introduceUrl = introduceUrl;
		}
	}

}
