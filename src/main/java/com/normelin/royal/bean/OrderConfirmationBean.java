package com.normelin.royal.bean;

import com.alrevex.bean.areas.AddressBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单bean
 */
public class OrderConfirmationBean {

	//是否是会员	
	private String is_vip;
	//是否是店主
	private String is_shopkeeper;
	/**
	 * Copied as a string from the "randkey" key; it is never generated or checked here.
	 */
	private String randkey;
	
	//店铺信息
	private StoreInfomationBean storeInfo;
	//商品列表
	private List<OrderGoodsBean> goodsList;
	//支付和配送列表
	private List<SendWayBean> sendWayList;
	//地址信息
	private AddressBean addressBean;
	//店铺自定义列表
	private List<StoreCustom> storeCustoms;
	
	
	
	/**
	 * Leaves every field null; callers fill it through the setters.
	 */
	public OrderConfirmationBean() {
		super();
	}
	/**
	 * @param json
	 * @throws JSONException 
	 */
	public OrderConfirmationBean(JSONObject json) throws JSONException {
		
		// Only is_vip, is_shopkeeper and randkey are read here. storeInfo, goodsList, sendWayList,
		// addressBean and storeCustoms stay null until their setters are called.
		if(!json.isNull("is_vip")){
			// Kept as a string with no boolean conversion. Null means the key was absent or JSON
			// null.
			this.is_vip=json.getString("is_vip");
		}
		if(!json.isNull("is_shopkeeper")){
			this.is_shopkeeper=json.getString("is_shopkeeper");
		}
		if(!json.isNull("randkey")){
			this.randkey=json.getString("randkey");
		}
	}
	
	/**
	 * @return the storeInfo
	 */
	public StoreInfomationBean getStoreInfo() {
		return storeInfo;
	}
	/**
	 * @param storeInfo the storeInfo to set
	 */
	public void setStoreInfo(StoreInfomationBean storeInfo) {
		this.storeInfo = storeInfo;
	}
	/**
	 * @return the goodsList
	 */
	public List<OrderGoodsBean> getGoodsList() {
		return goodsList;
	}
	/**
	 * @param goodsList the goodsList to set
	 */
	public void setGoodsList(List<OrderGoodsBean> goodsList) {
		this.goodsList = goodsList;
	}
	/**
	 * @return the sendWayList
	 */
	public List<SendWayBean> getSendWayList() {
		return sendWayList;
	}
	/**
	 * @param sendWayList the sendWayList to set
	 */
	public void setSendWayList(List<SendWayBean> sendWayList) {
		this.sendWayList = sendWayList;
	}
	/**
	 * @return the addressBean
	 */
	public AddressBean getAddressBean() {
		return addressBean;
	}
	/**
	 * @param addressBean the addressBean to set
	 */
	public void setAddressBean(AddressBean addressBean) {
		this.addressBean = addressBean;
	}
	/**
	 * @return the is_vip
	 */
	public String getIs_vip() {
		return is_vip;
	}
	/**
	 * @param is_vip the is_vip to set
	 */
	public void setIs_vip(String is_vip) {
		this.is_vip = is_vip;
	}
	/**
	 * @return the is_shopkeeper
	 */
	public String getIs_shopkeeper() {
		return is_shopkeeper;
	}
	/**
	 * @param is_shopkeeper the is_shopkeeper to set
	 */
	public void setIs_shopkeeper(String is_shopkeeper) {
		this.is_shopkeeper = is_shopkeeper;
	}
	/**
	 * @return the randkey
	 */
	public String getRandkey() {
		return randkey;
	}
	/**
	 * @param randkey the randkey to set
	 */
	public void setRandkey(String randkey) {
		this.randkey = randkey;
	}
	/**
	 * @return the storeCustoms
	 */
	public List<StoreCustom> getStoreCustoms() {
		return storeCustoms;
	}
	/**
	 * @param storeCustoms the storeCustoms to set
	 */
	public void setStoreCustoms(List<StoreCustom> storeCustoms) {
		this.storeCustoms = storeCustoms;
	}
	
	
	
	
}
