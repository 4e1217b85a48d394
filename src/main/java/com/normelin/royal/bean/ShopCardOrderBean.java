/*
 * Groups a checkout order: a delivery address, a randkey and the per-store lists of goods. Only
 * randkey is read from JSON. The address and the store list start null and must be supplied
 * through their setters before anyone reads them.
 */
package com.normelin.royal.bean;

import com.alrevex.bean.areas.AddressBean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopCardOrderBean implements Serializable {

	private static final long serialVersionUID = 7923344155165484122L;

	private AddressBean addressBean;
	private String randkey;
	private List<ShopCardStoreBean> shopCardStoreBeanList;

	public ShopCardOrderBean() {

	}

	/**
	 * A missing or JSON null randkey leaves the field null rather than an empty string.
	 */
	public ShopCardOrderBean(JSONObject jo) throws JSONException {

		if (!jo.isNull("randkey")) {
			this.randkey = jo.getString("randkey");
		}

	}

	public AddressBean getAddressBean() {
		return addressBean;
	}

	public void setAddressBean(AddressBean addressBean) {
		this.addressBean = addressBean;
	}

	public String getRandkey() {
		return randkey;
	}

	public void setRandkey(String randkey) {
		this.randkey = randkey;
	}

	public List<ShopCardStoreBean> getShopCardStoreBeanList() {
		return shopCardStoreBeanList;
	}

	public void setShopCardStoreBeanList(List<ShopCardStoreBean> shopCardStoreBeanList) {
		this.shopCardStoreBeanList = shopCardStoreBeanList;
	}

}
